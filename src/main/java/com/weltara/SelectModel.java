/*
 * Main screen of a configuration tool that holds one 851968-byte data image in DataApplication and
 * moves it between a USB device, .rdt files and the editor screens. The popup menu can load the
 * image from a file or read it from the device. Once either succeeds, the settings list and two
 * more menu items appear, and list rows open the editor activities. ReadUsbThread and
 * WriteUsbThread run the USB sessions on worker threads, frame every command with CheckSum and
 * report through LogUsbHandler, which closes the progress dialog. A session can only open the
 * device after OpenUsbDeviceRequest's permission prompt has been granted.
 */
package com.weltara;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class SelectModel extends AppCompatActivity {
    /**
     * Together with VID, this picks the one USB device that OpenUsbDeviceRequest and both worker
     * threads will use; any other attached device is ignored.
     */
    private static final int PID = 0x5740;  //供貨商資訊
    private static final int VID = 0x0483;

    /**
     * These are row positions in the settings list. onItemClick switches on the clicked position,
     * so these values must follow the order in which SettingAdapter shows the rows.
     */
    private final int RADIOINFO = 0;  //电台信息
    private final int RADIOSETTING = 1;  //电台设置
    private final int RADIOKEY = 2;  //按键设置

    private final int CONTACTINFO = 3;//联系人信息

    private final int RXGROUPINFO = 4;//接收群组合表信息

    private final int SCANINFO = 5;  //扫描列表信息
    private final int ZONEINFO = 6;  //区域信息
    private final int CHINFO   = 7;  //信道信息

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell the
     * open-document result (42) from the create-document result (43).
     */
    private final static int READ_REQUEST_CODE = 42;
    private final static int WRITE_REQUEST_CODE = 43;
    private SettingAdapter adapter;
    private ListView listView;
    private Context context;
    private Handler logHandler;
    /**
     * Holds the progress dialog shown while a USB thread runs. LogUsbHandler dismisses the dialog
     * this field last held when the thread's message arrives.
     */
    private Dialog dialog_progress;

    /**
     * Action of the broadcast PendingIntent handed to UsbManager.requestPermission in
     * OpenUsbDeviceRequest.
     */
    private final String ACTION_USB_PERMISSION = "com.weltara.USB_PERMISSION";

    private boolean m_bOpenUsbDevice = false;
    /**
     * Set to true once an image is loaded from a file or read over USB, and never set back to
     * false in this class. It controls whether the settings list is visible and whether menu items
     * 2 and 4 are shown.
     */
    private boolean m_bEnableListAndMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);
        // The list, its adapter and logHandler are set up before any listener can fire, because
        // the handlers below use all three.
        listView = (ListView) findViewById(R.id.setting_list);
        adapter = new SettingAdapter(this);
        listView.setAdapter(adapter);
        // The handler is created here on the main thread, so messages sent by the worker threads
        // are handled on the UI thread. Dismissing dialogs, showing toasts and changing view
        // visibility are only allowed there.
        logHandler = new LogUsbHandler();
        context = this;

        ImageView iv_fuction_menu = (ImageView) findViewById(R.id.iv_cps_function_menu);

        // The list starts hidden because m_bEnableListAndMenu is still false until an image has
        // been loaded.
        EnableListViewAndMenu();

        iv_fuction_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, so the visibility of items 2 and 4 always
                // matches the current m_bEnableListAndMenu.
                PopupMenu popup = new PopupMenu(context, iv_fuction_menu);
                popup.getMenuInflater().inflate(R.menu.read_write, popup.getMenu());
                // The items at positions 2 and 4 of the read_write menu need a loaded image, so
                // they stay hidden until one exists.
                if(m_bEnableListAndMenu) {
                    popup.getMenu().getItem(2).setVisible(true);
                    popup.getMenu().getItem(4).setVisible(true);
                }else{
                    popup.getMenu().getItem(2).setVisible(false);
                    popup.getMenu().getItem(4).setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case either opens a system picker, whose result arrives later in
                        // onActivityResult, or starts a USB thread together with a modal progress
                        // dialog.
                        switch (item.getItemId()) {
                            case R.id.menu_about_version:
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setTitle("APP Version : R01.05");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialog.create().show();
                                break;

                            // No MIME filter is applied. The chosen file is checked after reading,
                            // by its exact size and its 8-byte header.
                            case R.id.menu_open_data:
                                // 檢查寫入權限
                                verifyStoragePermissions();
                                //文档选择器
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                //仅列出可以“打开”的文件
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                //过滤文件格式
                                intent.setType("*/*");
                                // The chosen document's URI comes back in onActivityResult under
                                // READ_REQUEST_CODE.
                                startActivityForResult(intent,READ_REQUEST_CODE);
                                break;

                            case R.id.menu_read_data:
                                //请求 USB 设备权限
                                OpenUsbDeviceRequest();
                                //读取原厂所提供的资料
                                new ReadUsbThread().start();
                                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
                                alertDialog1.setCancelable(false);
                                alertDialog1.setView(R.layout.progress_dialog);
                                // The dialog cannot be cancelled, so the screen stays blocked
                                // until LogUsbHandler dismisses it. That happens on the one
                                // message each return path of the thread sends.
                                dialog_progress = alertDialog1.show();
                                break;

                            case R.id.menu_write_data:
                                //资料修改好准备写到无线电所使用的动作
                                OpenUsbDeviceRequest();
                                //透過 Thread 在實作 Handler 機制
                                new WriteUsbThread().start();
                                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
                                alertDialog2.setCancelable(false);
                                alertDialog2.setView(R.layout.progress_dialog);
                                // This replaces the stored dialog reference. Only the dialog held
                                // here can be dismissed by LogUsbHandler.
                                dialog_progress = alertDialog2.show();

                                break;

                            case R.id.menu_save_data:
                                // 檢查寫入權限
                                verifyStoragePermissions();
                                // ACTION_CREATE_DOCUMENT lets the user choose where the new file
                                // goes. The suggested file name is set below through EXTRA_TITLE.
                                Intent intentCreate = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                //仅列出可以“打开”的文件
                                intentCreate.addCategory(Intent.CATEGORY_OPENABLE);
                                //创建新的文件
                                intentCreate.setType("*/*");
                                String modelName = ((DataApplication)getApplication()).getModelName();
                                Calendar calendar = Calendar.getInstance();
                                // Calendar months start at 0, hence the +1. No field is
                                // zero-padded, so the suggested title is the model name,
                                // year-month-day, hour:minute and ".rdt", joined by the spaces
                                // shown.
                                String datatime = calendar.get(Calendar.YEAR) + "-"+ (calendar.get(Calendar.MONTH)+1) + "-"
                                        + calendar.get(Calendar.DAY_OF_MONTH) +" "+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                                intentCreate.putExtra(Intent.EXTRA_TITLE, modelName +" "+datatime+".rdt");

                                // The new document's URI comes back in onActivityResult under
                                // WRITE_REQUEST_CODE.
                                startActivityForResult(intentCreate,WRITE_REQUEST_CODE);
                                break;
                        }

                        // Returning false leaves the click unconsumed. The selected action has
                        // already been started above.
                        return false;
                    }
                });
                popup.show();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0-2 open their own activities. Positions 3-7 all open SystemFunction
                // and pass the clicked position as the SYSTEMINDEX extra.
                switch (position) {
                    case RADIOINFO://无线电信息

                        Intent RadioInfoIntent = new Intent(SelectModel.this, RadioInfo.class);
                        startActivity(RadioInfoIntent);

                        break;

                    case RADIOSETTING://无线电设定

                        Intent RadioSettingIntent = new Intent(SelectModel.this, RadioSetting.class);
                        startActivity(RadioSettingIntent);

                        break;

                    case RADIOKEY://按键设定

                        Intent RadioKeyIntent = new Intent(SelectModel.this, KeySettingActivity.class);
                        startActivity(RadioKeyIntent);

                        break;

                    // These five cases have no body and fall through to the shared SystemFunction
                    // launch; their order among themselves does not matter.
                    case ZONEINFO://区域信息

                    case CHINFO://信道信息

                    case CONTACTINFO://联系人信息

                    case RXGROUPINFO://接收群组列表信息

                    case SCANINFO://扫描列表信息

                        Intent SystemFunctionIntent = new Intent(SelectModel.this, SystemFunction.class);
                        SystemFunctionIntent.putExtra("SYSTEMINDEX", position);
                        startActivity(SystemFunctionIntent);

                        break;
                }
            }
        });
    }

    //=======================================================================
    //組態檢查
    //=======================================================================
    public void EnableListViewAndMenu()
    {
        // Only the list is toggled here. The menu items read the same flag each time the popup is
        // built, so they need no update.
        if(m_bEnableListAndMenu == true) {
            listView.setVisibility(View.VISIBLE);
        }
        else {
            listView.setVisibility(View.INVISIBLE);
        }
    }

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    // Storage Permissions variables
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //permission method.
    public void verifyStoragePermissions() {
        // Check if we have read or write permission
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 (R) on, broad file access is granted on a settings screen rather than
            // through a runtime prompt. If it is missing, the user is sent to the all-files-access
            // page for this package.
            if(!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Opening the settings page does not block, so the document picker launched right
                // after this call opens on top of it.
                context.startActivity(intent);
            }
        }else{
            // Below API 30 only the write permission is checked, but read and write are requested
            // together. The answer arrives asynchronously.
            int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SelectModel.this, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only a successful open-document result is handled here. A cancelled picker (resultCode
        // not RESULT_OK) does nothing.
        if(requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                if (uri == null) {
                    Toast.makeText(context, getResources().getString(R.string.data_open_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                // 852533 is the exact .rdt size: an 8-byte header, then 256 bytes of DeviceData at
                // offset 293, then the 851968-byte image at offset 549. 549 + 851968 = 852517,
                // which leaves 16 bytes at the end that are ignored.
                byte[] temp = new byte[852533];
                //以路径进行读取
               String path = UriToFilePath.getFilePathByUri(context, uri);
                if (path == null) {
                    Toast.makeText(context, getResources().getString(R.string.data_open_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(path);
                try (FileInputStream fis = new FileInputStream(file)) {
                    int size = 0, cn = 0;
                    // read may return fewer bytes than asked, so the loop keeps filling temp from
                    // offset size until 852533 bytes are in or the stream ends. Bytes beyond
                    // 852533 in a longer file are never read.
                    while (size < 852533) {
                        if ((cn = fis.read(temp, size, 852533 - size)) == -1)
                            break;
                        size += cn;
                    }
                    // A short file raises EOFException. The IOException handler turns it into the
                    // same failure toast as any other read error.
                    if (size < 852533) throw new EOFException();  //文件不完整
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_open_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                // Rejects any file whose first 8 bytes differ from the fixed header written by the
                // save branch below.
                if (temp[0] != 0x44 || temp[1] != 0x66 || temp[2] != 0x75 || temp[3] != 0x53 ||
                        temp[4] != 0x65 || temp[5] != 0x01 || temp[6] != 0x25 || temp[7] != 0x01)
                {
                    Toast.makeText(context, getResources().getString(R.string.data_open_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                //讀取廠商資料
                System.arraycopy(temp, 293, DataApplication.DeviceData, 0, 256);
                // The image is copied out before being handed to DataApplication. 851968 = 416
                // blocks × 0x800 bytes, the block size the USB threads read and write.
                byte[] temp1 = new byte[851968];
                System.arraycopy(temp, 549, temp1, 0, 851968);
                DataApplication dataApplication = (DataApplication) getApplication();
                dataApplication.setAllData(temp1);
                Toast.makeText(context, getResources().getString(R.string.data_open_success), Toast.LENGTH_LONG).show();
                // Loading a file unlocks the same list and menu items as a successful USB read.
                m_bEnableListAndMenu = true;
                EnableListViewAndMenu();
            }
        }else if(requestCode == WRITE_REQUEST_CODE && resultCode == RESULT_OK) {
            if(resultData != null) {
                byte[] temp = new byte[852533];
                // After the zero fill, offsets 8-292 and the last 16 bytes of every saved file are
                // zero.
                Arrays.fill(temp, (byte) 0x00);
                // Writes the same 8 header bytes that the open branch checks, so a saved file can
                // be opened again.
                temp[0] = 0x44;
                temp[1] = 0x66;
                temp[2] = 0x75;
                temp[3] = 0x53;
                temp[4] = 0x65;
                temp[5] = 0x01;
                temp[6] = 0x25;
                temp[7] = 0x01;

                //寫入廠商資料
                System.arraycopy( DataApplication.DeviceData, 0, temp, 293, 256);
                DataApplication dataApplication = (DataApplication) getApplication();
                // getAllData must hold at least 851968 bytes; a shorter array makes arraycopy
                // throw IndexOutOfBoundsException.
                System.arraycopy(dataApplication.getAllData(), 0, temp, 549, 851968);
                Uri uri = resultData.getData();
                if (uri == null) {
                    Toast.makeText(context, getResources().getString(R.string.data_save_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                //以路径进行写入
                String path = UriToFilePath.getFilePathByUri(context, uri);
                if (path == null) {
                    Toast.makeText(context, getResources().getString(R.string.data_save_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(path);
                // FileOutputStream truncates an existing file, so the target ends up exactly
                // 852533 bytes long.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(temp);
                    fos.close();
                    Toast.makeText(context, getResources().getString(R.string.data_save_success), Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.data_save_failed), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //===============================================================
    //USB Handler
    //===============================================================
    private class LogUsbHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each worker-thread return path sends one message, so the progress dialog is
            // dismissed first, whatever the outcome.
            dialog_progress.dismiss();

            // what codes used by the threads: 1 carries a string to show; 5 marks a cancelled
            // password prompt and shows nothing; 6 is a successful USB read.
            if(msg.what!=5) {
                String text = msg.obj.toString();
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }

            // Only a successful read (what 6) unlocks the list. A successful write uses what 1 and
            // just shows its toast.
            if(msg.what==6)
            {
                m_bEnableListAndMenu = true;
                EnableListViewAndMenu();
            }

            super.handleMessage(msg);
        }
    }

    //=======================================================================
    //OpenUsbDeviceRequest()
    //=======================================================================
    private void OpenUsbDeviceRequest() {
        // 獲取系統 USB 服務
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // 使用 usbManager.getDeviceList() 獲取到一個 HashMap 對象
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        // 遍歷 HashMap, 獲取相對應的 Device 對象
        for(UsbDevice device:deviceList.values()){
            // 要求用戶批准使用 USB 設備
            if(device.getVendorId() == VID && device.getProductId() == PID) {
                // A permission request is made for each attached device that matches VID and PID.
                // The call returns at once, and the user's answer comes back later through the
                // ACTION_USB_PERMISSION broadcast.
                Intent intent = new Intent(ACTION_USB_PERMISSION);
                manager.requestPermission(device, PendingIntent.getBroadcast(
                        getApplicationContext(), 0, intent, 0
                ));
            }
        }
    }

    //======================================================================
    //WriteUsbThread
    //======================================================================
    private class WriteUsbThread extends Thread {
        /**
         * The whole write session runs on this thread in order: open the device, identify it, run
         * query 0xA2 with codes 1-4 and 7 (including the model and password checks), erase, write
         * the image block by block, then send the closing 0x91 0x05 command. Each failure after
         * opening closes the connection, sends one what-1 message and returns.
         */
        public void run() {
            UsbEndpoint endPoint_tx = null;
            UsbEndpoint endPoint_rx = null;
            byte[] tx_buffer;
            byte[] rx_buffer;

            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);  //获取系统USB服务
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();// 使用 usbManager.getDeviceList() 獲取到一個 HashMap 對象
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            UsbDeviceConnection connection = null;
            while (deviceIterator.hasNext()) {
                //获取到设备序列
                UsbDevice device = deviceIterator.next();
                // Only the first matching device is used; the loop breaks once that device is set
                // up.
                if (device.getVendorId() == VID && device.getProductId() == PID) {
                    // Without permission the loop stops with connection still null. The check
                    // after the loop then reports usb_open_failed.
                    if (!usbManager.hasPermission(device)) break;  //未获授权, 不能打开
                    // Interface index 1 is the one claimed and searched for endpoints, so the
                    // device must have at least two interfaces.
                    UsbInterface usbInterface = device.getInterface(1);
                    connection = usbManager.openDevice(device);       //返回 null, 表示連接失敗
                    if (connection == null) {
                        // openDevice is retried up to 10000 times with no delay between tries. If
                        // every try fails, ret ends at 10000 and usb_open_failed is reported.
                        int ret = 0;
                        while (ret < 10000) {
                            connection = usbManager.openDevice(device);
                            if (connection != null) {
                                // claimInterface with force set to true detaches a kernel driver
                                // bound to the interface, so the bulk transfers below can use it.
                                connection.claimInterface(usbInterface, true);
                                break;
                            }

                            ret++;
                        }
                        if (ret == 10000) {
                            Message message = Message.obtain();
                            message.obj = getResources().getString(R.string.usb_open_failed);
                            message.what = 1;
                            logHandler.sendMessage(message);
                            return;
                        }
                    } else {
                        connection.claimInterface(usbInterface, true);
                    }
                    //用UsbDeviceConnection与UsbInterface进行端点设置和通讯
                    for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                        // UsbEndpoint 就是接口上節點的物件
                        UsbEndpoint ep = usbInterface.getEndpoint(i);
                        // 透過 ep.getDirection() 來確定哪一個是接收的對象、哪一個是輸出的對象。
                        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {// 判斷取出的方向 IN 表示訊息從周邊送往電腦端
                            // If the interface has more than one endpoint in a direction, the last
                            // one found is used.
                            endPoint_rx = ep;
                        } else if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {// 判斷取出的方向OUT表示訊息從電腦端送往周邊
                            endPoint_tx = ep;
                        }
                    }
                    break;
                }

            }

            // Covers both cases: no matching device attached, and a matching device without
            // permission.
            if (connection == null) {
                Message message = Message.obtain();
                message.obj = getResources().getString(R.string.usb_open_failed);
                message.what = 1;
                logHandler.sendMessage(message);
                return;
            }


            //Device ID Identification
            tx_buffer = new byte[2048];
            rx_buffer = new byte[2048];
            byte[] temp;
            Arrays.fill(tx_buffer, (byte) 0x00);

            // Frame layout used by every command here: bytes 0-1 AA 55; bytes 2-3 the big-endian
            // length of the payload starting at byte 9; bytes 4-5 the checksum; bytes 6-7 zero;
            // byte 8 a per-command value; then the payload and the trailer 66 99. This payload is
            // 0x91 0x01, length 2, so the frame is 9 + 2 + 2 = 13 bytes.
            tx_buffer[0] = (byte) 0xAA;
            tx_buffer[1] = (byte) 0x55;
            tx_buffer[2] = (byte) 0x00;
            tx_buffer[3] = (byte) 0x02;
            tx_buffer[4] = (byte) 0x00;
            tx_buffer[5] = (byte) 0x00;
            tx_buffer[6] = (byte) 0x00;
            tx_buffer[7] = (byte) 0x00;
            tx_buffer[8] = (byte) 0x00;
            tx_buffer[9] = (byte) 0x91;
            tx_buffer[10] = (byte) 0x01;
            tx_buffer[11] = (byte) 0x66;
            tx_buffer[12] = (byte) 0x99;

            // The checksum covers bytes 2-10 (9 bytes) while bytes 4-5 are still zero. temp is
            // larger than 9 because CheckSum writes a zero pad at index 9. Example: 00 02 00 00 00
            // 00 00 91 01 plus the pad gives words 0002, 0000, 0000, 0091, 0100. Their sum is
            // 0x0193, inverted 0xFE6C, so byte 4 = 0xFE and byte 5 = 0x6C.
            temp = new byte[3000];
            System.arraycopy(tx_buffer, 2, temp, 0, 9);
            int crc = CheckSum(temp, 9);
            // The checksum is stored high byte first, in bytes 4 and 5.
            tx_buffer[4] = (byte) (crc >> 8);
            tx_buffer[5] = (byte) (crc & 0xff);

            // The command is judged only by the reply read after the pause, at byte 9.
            connection.bulkTransfer(endPoint_tx, tx_buffer, 13, 1000);

            try {
                // A fixed 100 ms pause before the 12-byte reply is read.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Zeroing first means a read that returns nothing leaves byte 9 at 0, which fails the
            // 0x06 check below.
            Arrays.fill(rx_buffer, (byte) 0x00);
            connection.bulkTransfer(endPoint_rx, rx_buffer, 12, 1000);

            // The identify reply must carry 0x06 at byte 9. Anything else, including an empty
            // buffer after a timeout, ends the write with usb_write_failed.
            if (rx_buffer[9] != 0x06) {
                connection.close();
                Message message = Message.obtain();
                message.obj = getResources().getString(R.string.usb_write_failed);
                message.what = 1;
                logHandler.sendMessage(message);
                return;
            }
            // Sends query 0xA2 with codes 1, 2, 3, 4 and 7; 5 and 6 are skipped. Each reply is
            // read with a length fixed per code, and its length field in bytes 2-3 must match.
            for (int i = 1; i <= 7; i++) {
                if (i == 5 || i == 6) {
                    continue;
                }

                // Each query uses the same 13-byte frame as identification, with 0xA2 and the loop
                // code as the two payload bytes.
                tx_buffer = new byte[2048];
                Arrays.fill(tx_buffer, (byte) 0x00);

                tx_buffer[0] = (byte) 0xAA;
                tx_buffer[1] = (byte) 0x55;
                tx_buffer[2] = (byte) 0x00;
                tx_buffer[3] = (byte) 0x02;
                tx_buffer[4] = (byte) 0x00;
                tx_buffer[5] = (byte) 0x00;
                tx_buffer[6] = (byte) 0x00;
                tx_buffer[7] = (byte) 0x00;
                tx_buffer[8] = (byte) 0x00;
                tx_buffer[9] = (byte) 0xA2;
                tx_buffer[10] = (byte) i;
                tx_buffer[11] = (byte) 0x66;
                tx_buffer[12] = (byte) 0x99;

                temp = new byte[3000];
                System.arraycopy(tx_buffer, 2, temp, 0, 9);
                crc = CheckSum(temp, 9);
                tx_buffer[4] = (byte) (crc >> 8);
                tx_buffer[5] = (byte) (crc & 0xff);

                connection.bulkTransfer(endPoint_tx, tx_buffer, 13, 1000);
                try {
                    // This query waits 200 ms before reading, against 100 ms for the other
                    // commands.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Arrays.fill(rx_buffer, (byte) 0x00);
                if (i == 1) {
                    // Code 1 returns 32 payload bytes, so its reply is 9 header bytes + 0x20 + 2
                    // trailer bytes = 43 bytes.
                    connection.bulkTransfer(endPoint_rx, rx_buffer, 43, 1000);
                    if ((((char) rx_buffer[2] << 8) + (char) rx_buffer[3]) != 0x20) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                    byte[] rx = new byte[0x20];
                    System.arraycopy(rx_buffer, 9, rx, 0, 0x20);
                    // The first two payload bytes must equal DeviceData[0] and DeviceData[1],
                    // which come from an earlier USB read or an opened file. A mismatch stops the
                    // session before anything is erased.
                    if ((rx[0] != DataApplication.DeviceData[0x00]) || (rx[1] != DataApplication.DeviceData[0x01])) {
                        connection.close();
                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_model_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                } else if (i == 2) {
                    // 15 = 9 + 4 + 2. Only the length is checked; the write does not use this
                    // payload.
                    connection.bulkTransfer(endPoint_rx, rx_buffer, 15, 1000);
                    if ((((char) rx_buffer[2] << 8) + (char) rx_buffer[3]) != 0x04) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                } else if (i == 3) {
                    // 35 = 9 + 0x18 + 2; only the length field is checked.
                    connection.bulkTransfer(endPoint_rx, rx_buffer, 35, 1000);
                    if ((((char) rx_buffer[2] << 8) + (char) rx_buffer[3]) != 0x18) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                } else if (i == 4) {
                    // 19 = 9 + 8 + 2. These 8 payload bytes are the password field checked below.
                    connection.bulkTransfer(endPoint_rx, rx_buffer, 19, 1000);
                    if ((((char) rx_buffer[2] << 8) + (char) rx_buffer[3]) != 0x08) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                    // 0xFF at byte 9 means no password prompt. Otherwise the 8 payload bytes
                    // starting at byte 9 hold the password the user must type.
                    if (rx_buffer[9] != (byte) 0xFF) {//需要密碼
                        // The single-element arrays let the dialog's anonymous listeners, which
                        // run on the main thread, pass the typed text and the choice back to this
                        // thread. 2 means still waiting, 0 cancelled, 1 confirmed.
                        final String[] strPassword = new String[1];
                        final int[] nConfirm = new int[1];
                        nConfirm[0] = 2;
                        // Dialogs must be built on the main thread, so the prompt is posted to the
                        // main looper while this thread polls below.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                //這裡放入在主線程執行的代碼
                                final EditText inputServer = new EditText(SelectModel.this);    //編輯密碼
                                inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                // LengthFilter(8) limits input to 8 characters, the size of the
                                // password field in the reply.
                                inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});  //密碼長度輸入8位
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectModel.this);
                                builder.setTitle(getResources().getString(R.string.input_password)).setView(inputServer).setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        nConfirm[0] = 0;
                                        dialog.dismiss();
                                        Log.d("密码取消点击", "密码取消点击");
                                    }
                                });
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        strPassword[0] = inputServer.getText().toString();
                                        nConfirm[0] = 1;
                                    }
                                });
                                builder.create().show();
                            }
                        });

                        // Polls the shared flag every 200 ms. The loop only ends after one of the
                        // two buttons is pressed, because the dialog cannot be cancelled.
                        while (true) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // On cancel, the thread sends the same 0x91 0x05 command that ends a
                            // normal session, reads its reply and closes the connection. It then
                            // sends what 5, which dismisses the progress dialog without a toast.
                            if (nConfirm[0] == 0) {
                                Log.d("密码取消1", "密码取消1");
                                tx_buffer = new byte[2048];
                                Arrays.fill(tx_buffer, (byte) 0x00);

                                tx_buffer[0] = (byte) 0xAA;
                                tx_buffer[1] = (byte) 0x55;
                                tx_buffer[2] = (byte) 0x00;
                                tx_buffer[3] = (byte) 0x02;
                                tx_buffer[4] = (byte) 0x00;
                                tx_buffer[5] = (byte) 0x00;
                                tx_buffer[6] = (byte) 0x00;
                                tx_buffer[7] = (byte) 0x00;
                                tx_buffer[8] = (byte) 0x00;
                                tx_buffer[9] = (byte) 0x91;
                                tx_buffer[10] = (byte) 0x05;
                                tx_buffer[11] = (byte) 0x66;
                                tx_buffer[12] = (byte) 0x99;

                                temp = new byte[3000];
                                System.arraycopy(tx_buffer, 2, temp, 0, 9);
                                crc = CheckSum(temp, 9);
                                tx_buffer[4] = (byte) (crc >> 8);
                                tx_buffer[5] = (byte) (crc & 0xff);

                                connection.bulkTransfer(endPoint_tx, tx_buffer, 13, 1000);

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Arrays.fill(rx_buffer, (byte) 0x00);
                                connection.bulkTransfer(endPoint_rx, rx_buffer, 12, 1000);
                                connection.close();

                                Message message = Message.obtain();
                                message.obj = getResources().getString(R.string.usb_programming_password);
                                message.what = 5;
                                logHandler.sendMessage(message);
                                Log.d("密码取消2", "密码取消2");
                                return;
                            }
                            if (nConfirm[0] == 1) {
                                break;
                            }
                        }

                        //---------
                        byte[] password = strPassword[0].getBytes();// 編輯的密碼
                        // nLen is the index of the first zero byte among the 8 password bytes, or
                        // 8 if none is zero. Example: 31 32 33 34 00 … gives nLen = 4, so exactly
                        // 4 typed bytes must match.
                        int nLen = 8;
                        for (int j = 0; j < 8; j++) {
                            if (rx_buffer[9 + j] == 0) {
                                nLen = j;
                                break;
                            }
                        }

                        // The lengths must agree before any byte is compared, so typing only a
                        // correct prefix is rejected.
                        if (nLen != password.length) {  //無線電密碼長度與使用者編輯過的密碼長度要相同
                            connection.close();

                            Message message = Message.obtain();
                            message.obj = getResources().getString(R.string.usb_programming_password);
                            message.what = 1;
                            logHandler.sendMessage(message);
                            return;
                        }
                        // The comparison runs here, against the bytes the device returned. Any
                        // mismatch ends the session with usb_programming_password.
                        for (int j = 0; j < nLen; j++) {
                            if (password[j] != rx_buffer[9 + j]) { //無線電密碼字元與使用者編輯過的密碼字元要相同
                                connection.close();
                                Message message = Message.obtain();
                                message.obj = getResources().getString(R.string.usb_programming_password);
                                message.what = 1;
                                logHandler.sendMessage(message);
                                return;
                            }
                        }
                    }
                } else if (i == 7) {
                    // 27 = 9 + 0x10 + 2; only the length field is checked.
                    connection.bulkTransfer(endPoint_rx, rx_buffer, 27, 1000);
                    if ((((char) rx_buffer[2] << 8) + (char) rx_buffer[3]) != 0x10) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }

                }
                // Logs the first 32 reply bytes in hex. For the shorter replies, the tail is the
                // zeros left by Arrays.fill.
                StringBuilder Data = new StringBuilder(256);
                for (int j = 0; j < 32; j++) {
                    Data.append(String.format("%02X ", rx_buffer[j] & 0xFF));
                }
                Log.d("握手数据", Data.toString());
            }

            //--------
            //Erased
            for (int j = 0; j < 13; j++) {
                // Erase phase: 13 commands of type 0x41 start at j × 0x10000, covering 13 × 65536
                // = 851968 bytes, the image size. The payload is 7 bytes (0x41, four address
                // bytes, 00 40), so the frame is 9 + 7 + 2 = 18 bytes and the checksum covers 14.
                tx_buffer = new byte[100];
                Arrays.fill(tx_buffer, (byte) 0x00);
                tx_buffer[0] = (byte) 0xAA;
                tx_buffer[1] = (byte) 0x55;
                tx_buffer[2] = (byte) 0x00;
                tx_buffer[3] = (byte) 0x07;
                tx_buffer[4] = (byte) 0x00;
                tx_buffer[5] = (byte) 0x00;
                tx_buffer[6] = (byte) 0x00;
                tx_buffer[7] = (byte) 0x00;
                tx_buffer[8] = (byte) 0x02;
                tx_buffer[9] = (byte) 0x41;//A Erased
                // The address is little-endian in bytes 10-13. For example, j = 3 gives 0x30000,
                // stored as 00 00 03 00.
                tx_buffer[10] = (byte) ((j * 0x10000) & 0xff);
                tx_buffer[11] = (byte) (((j * 0x10000) >> 8) & 0xff);
                tx_buffer[12] = (byte) (((j * 0x10000) >> 16) & 0xff);
                tx_buffer[13] = (byte) (((j * 0x10000) >> 24) & 0xff);
                tx_buffer[14] = (byte) 0x00;
                tx_buffer[15] = (byte) 0x40;
                tx_buffer[16] = (byte) 0x66;
                tx_buffer[17] = (byte) 0x99;

                temp = new byte[3000];
                System.arraycopy(tx_buffer, 2, temp, 0, 14);

                crc = CheckSum(temp, 14);
                tx_buffer[4] = (byte) (crc >> 8);
                tx_buffer[5] = (byte) (crc & 0xff);

                connection.bulkTransfer(endPoint_tx, tx_buffer, 18, 1000);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Arrays.fill(rx_buffer, (byte) 0x00);
                connection.bulkTransfer(endPoint_rx, rx_buffer, 12, 1000);

                // Bytes 6-7 of the reply are read big-endian as a wait in milliseconds before the
                // result is checked. Example: 0x01 0x2C gives 256 + 44 = 300 ms.
                long ret = ((rx_buffer[7] & 0xff) + (long) (rx_buffer[6] << 8));
                try {
                    Thread.sleep(ret);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The 0x06 check comes after that wait. A failing reply still delays for its own
                // bytes 6-7 first.
                if (rx_buffer[9] != 0x06) {
                    connection.close();

                    Message message = Message.obtain();
                    message.obj = getResources().getString(R.string.usb_write_failed);
                    message.what = 1;
                    logHandler.sendMessage(message);
                    return;
                }

            }

            Log.d("擦除结束", "擦除结束");


            //--------
            // WriteToFlash
            byte[] temp_buffer = ((DataApplication) getApplication()).getAllData();
            for (int j = 0; j < 416; j++) {
                // Skips the same five block ranges as ReadUsbThread: 24-33, 50-59, 66-99, 104-215
                // and 236-391. That is 322 of 416 blocks, so 94 blocks of 0x800 bytes are sent.
                if ((j >= 104 && j < 216) || (j >= 236 && j < 392) || (j >= 50 && j < 60) || (j >= 66 && j < 100) || (j >= 24 && j < 34)) {
                    continue;
                }
                tx_buffer = new byte[3000];
                Arrays.fill(tx_buffer, (byte) 0x00);
                tx_buffer[0] = (byte) 0xAA;
                tx_buffer[1] = (byte) 0x55;
                // Length 0x0805 = 2053 = 1 command byte + 4 address bytes + 2048 data bytes. The
                // frame is 9 + 2053 + 2 = 2064 bytes, and the checksum covers bytes 2-2061 (2060
                // bytes).
                tx_buffer[2] = (byte) 0x08;
                tx_buffer[3] = (byte) 0x05;
                tx_buffer[4] = (byte) 0x00;
                tx_buffer[5] = (byte) 0x00;
                tx_buffer[6] = (byte) 0x00;
                tx_buffer[7] = (byte) 0x00;
                tx_buffer[8] = (byte) 0x03;
                tx_buffer[9] = (byte) 0x31;//1 Write
                // The block address is j × 0x800, little-endian. For example, j = 3 gives 0x1800,
                // stored as 00 18 00 00.
                tx_buffer[10] = (byte) ((j * 0x800) & 0xff);
                tx_buffer[11] = (byte) (((j * 0x800) >> 8) & 0xff);
                tx_buffer[12] = (byte) (((j * 0x800) >> 16) & 0xff);
                tx_buffer[13] = (byte) (((j * 0x800) >> 24) & 0xff);

                // The 2048 data bytes follow the 4 address bytes, so they start at frame offset
                // 14.
                System.arraycopy(temp_buffer, (j * 0x800), tx_buffer, 10 + 4, 0x800);
                // The trailer sits right after the data, at 14 + 2048 = 2062.
                tx_buffer[2062] = 0x66;
                tx_buffer[2063] = (byte) 0x99;
                temp = new byte[3000];
                System.arraycopy(tx_buffer, 2, temp, 0, 2060);
                crc = CheckSum(temp, 2060);
                tx_buffer[4] = (byte) (crc >> 8);
                tx_buffer[5] = (byte) (crc & 0xff);

                connection.bulkTransfer(endPoint_tx, tx_buffer, 2064, 1000);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Arrays.fill(rx_buffer, (byte) 0x00);
                connection.bulkTransfer(endPoint_rx, rx_buffer, 12, 1000);

                // The same bytes 6-7 wait and 0x06 check as in the erase phase, applied after
                // every block.
                long ret = ((rx_buffer[7] & 0xff) + (long) (rx_buffer[6] << 8));
                try {
                    Thread.sleep(ret);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (rx_buffer[9] != 0x06) {
                    connection.close();

                    Message message = Message.obtain();
                    message.obj = getResources().getString(R.string.usb_write_failed);
                    message.what = 1;
                    logHandler.sendMessage(message);
                    return;
                }
            }


            //--------
            //OffLine
            tx_buffer = new byte[2048];
            Arrays.fill(tx_buffer, (byte) 0x00);

            // The closing 0x91 0x05 command uses the same 13-byte frame as identification. Its
            // reply is read but not checked, and the write is reported as successful once it has
            // been sent.
            tx_buffer[0] = (byte) 0xAA;
            tx_buffer[1] = (byte) 0x55;
            tx_buffer[2] = (byte) 0x00;
            tx_buffer[3] = (byte) 0x02;
            tx_buffer[4] = (byte) 0x00;
            tx_buffer[5] = (byte) 0x00;
            tx_buffer[6] = (byte) 0x00;
            tx_buffer[7] = (byte) 0x00;
            tx_buffer[8] = (byte) 0x00;
            tx_buffer[9] = (byte) 0x91;
            tx_buffer[10] = (byte) 0x05;
            tx_buffer[11] = (byte) 0x66;
            tx_buffer[12] = (byte) 0x99;

            temp = new byte[3000];
            System.arraycopy(tx_buffer, 2, temp, 0, 9);
            crc = CheckSum(temp, 9);
            tx_buffer[4] = (byte) (crc >> 8);
            tx_buffer[5] = (byte) (crc & 0xff);

            connection.bulkTransfer(endPoint_tx, tx_buffer, 13, 1000);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Arrays.fill(rx_buffer, (byte) 0x00);
            connection.bulkTransfer(endPoint_rx, rx_buffer, 12, 1000);
            connection.close();

            Message message = Message.obtain();
            message.obj = getResources().getString(R.string.usb_write_success);
            message.what = 1;
            logHandler.sendMessage(message);
            // Thread.run does nothing more here, since this thread was created without a Runnable.
            super.run();
        } //END:Public void Run()

    }

    // 讀取原廠提供的資料
    private class ReadUsbThread extends Thread {
        @Override
        public void run() {
            // The read session opens and identifies the device and runs the 0xA2 queries just like
            // WriteUsbThread, but stores the replies in DataApplication.DeviceData. It then reads
            // the 94 non-skipped blocks into a new image, stores it with setAllData, sends the
            // closing command and reports success with what 6.
            int result = 0;
            UsbEndpoint endPoint_tx = null;
            UsbEndpoint endPoint_rx = null;
            byte[] tmpbuf1;
            byte[] tmpbuf2;
            byte[] tmpbuf;

            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            UsbDeviceConnection connection = null;

            while (deviceIterator.hasNext()) {
                // 獲取到設備序列
                UsbDevice device = deviceIterator.next();
                if (device.getVendorId() == VID && device.getProductId() == PID) {
                    // Without permission, connection stays null, and the check after the loop
                    // reports usb_open_failed.
                    if (!usbManager.hasPermission(device)) break;  //未获授权, 不能打开
                    UsbInterface usbInterface = device.getInterface(1);
                    // 获取连接
                    connection = usbManager.openDevice(device);  // 返回 null, 表示連接失敗
                    // The same 10000-try open loop and forced interface claim as in
                    // WriteUsbThread.
                    if (connection == null) {
                        int ret = 0;
                        while (ret < 10000) {
                            connection = usbManager.openDevice(device); // 再試一次連接
                            if (connection != null) {
                                connection.claimInterface(usbInterface, true);
                                break;
                            }
                            ret++;
                        }
                        if (ret == 10000) { // 重試 10000 次仍失敗, 就認他連接失敗了
                            Message message = Message.obtain();
                            message.obj = getResources().getString(R.string.usb_open_failed);
                            message.what = 1;
                            logHandler.sendMessage(message);
                            return;
                        }
                    } else {
                        connection.claimInterface(usbInterface, true);
                    }

                    for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                        // UsbEndpoint 就是接口上節點的物件
                        UsbEndpoint ep = usbInterface.getEndpoint(i);
                        // 透過 ep.getDirection() 來確定哪一個是接收的對象、哪一個是輸出的對象。
                        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {// 判斷取出的方向 IN 表示訊息從周邊送往電腦端
                            endPoint_rx = ep; // 完成以上步驟之後, 接下來就是對 endPoint 做寫入或讀取動作
                        } else if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {// 判斷取出的方向OUT表示訊息從電腦端送往周邊
                            endPoint_tx = ep;
                        }
                    }
                    break;
                }
            }

            Log.d("到这里了","读取到的数据");

            // Covers both cases: no matching device, and a device without permission.
            if (connection == null) {
                Message message = Message.obtain();
                message.obj = getResources().getString(R.string.usb_open_failed);
                message.what = 1;
                logHandler.sendMessage(message);
                return;
            }

            //Device ID Identification
            tmpbuf1 = new byte[2048];
            tmpbuf2 = new byte[2048];

            Arrays.fill(tmpbuf1, (byte) 0x00);

            // Identification frame, identical to the write thread's: payload 0x91 0x01, 13 bytes
            // in total.
            tmpbuf1[0] = (byte) 0xAA;
            tmpbuf1[1] = (byte) 0x55;
            tmpbuf1[2] = 0x00;
            tmpbuf1[3] = (byte) 0x02;
            tmpbuf1[4] = (byte) 0x00;
            tmpbuf1[5] = (byte) 0x00;
            tmpbuf1[6] = (byte) 0x00;
            tmpbuf1[7] = (byte) 0x00;
            tmpbuf1[8] = (byte) 0x00;
            tmpbuf1[9] = (byte) 0x91;
            tmpbuf1[10] = (byte) 0x01;
            tmpbuf1[11] = (byte) 0x66;
            tmpbuf1[12] = (byte) 0x99;

            //計算CheckSum
            tmpbuf = new byte[2048];
            System.arraycopy(tmpbuf1, 2, tmpbuf, 0, 9);
            int crc = CheckSum(tmpbuf, 9);
            tmpbuf1[4] = (byte) (crc >> 8);
            tmpbuf1[5] = (byte) (crc & 0xff);

            //傳送tmpbuf1
            result = connection.bulkTransfer(endPoint_tx, tmpbuf1, 13, 1000);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Arrays.fill(tmpbuf2, (byte) 0x00);
            result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 12, 1000);

            // A wrong or missing identify reply ends the read with usb_read_failed; the write
            // thread reports usb_write_failed instead.
            if (tmpbuf2[9] != 0x06) {
                connection.close();

                Message message = Message.obtain();
                message.obj = getResources().getString(R.string.usb_read_failed);
                message.what = 1;
                logHandler.sendMessage(message);
                return;
            }

            // Same query order as the write thread: codes 1, 2, 3, 4 and 7, with 5 and 6 skipped.
            // Each reply has a fixed length and its length field is checked.
            for (int k = 1; k <= 7; k++) {
                if (k == 5 || k == 6) continue;

                //傳送Command(A2)-0000000 REad
                tmpbuf1 = new byte[2048];
                Arrays.fill(tmpbuf1, (byte) 0x00);

                tmpbuf1[0] = (byte) 0xAA;
                tmpbuf1[1] = (byte) 0x55;
                tmpbuf1[2] = 0x00;
                tmpbuf1[3] = (byte) 0x02;
                tmpbuf1[4] = (byte) 0x00;
                tmpbuf1[5] = (byte) 0x00;
                tmpbuf1[6] = (byte) 0x00;
                tmpbuf1[7] = (byte) 0x00;
                tmpbuf1[8] = (byte) 0x00;
                tmpbuf1[9] = (byte) 0xA2;
                tmpbuf1[10] = (byte) k;
                tmpbuf1[11] = (byte) 0x66;
                tmpbuf1[12] = (byte) 0x99;

                //計算CheckSum
                tmpbuf = new byte[2048];
                System.arraycopy(tmpbuf1, 2, tmpbuf, 0, 9);
                crc = CheckSum(tmpbuf, 9);
                tmpbuf1[4] = (byte) (crc >> 8);
                tmpbuf1[5] = (byte) (crc & 0xff);

                result = connection.bulkTransfer(endPoint_tx, tmpbuf1, 13, 1000);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Arrays.fill(tmpbuf2, (byte) 0x00);

                if (k == 1) {
                    //Device ID
                    result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 43, 1000);
                    // Reply length 43 = 9 + 0x20 + 2. The length field in bytes 2-3 must be 0x20.
                    if ((((char) tmpbuf2[2] << 8) + (char) tmpbuf2[3]) != 0x20) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;

                    }
                    // DeviceData as filled by this thread: bytes 0-31 from code 1, 32-55 from code
                    // 3, 64-67 from code 2 and 68-83 from code 7. Bytes 56-63 and 84-255 are left
                    // as they were.
                    System.arraycopy(tmpbuf2, 9, DataApplication.DeviceData, 0, 0x20);
                } else if (k == 2) {
                    result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 15, 1000);
                    if ((((char) tmpbuf2[2] << 8) + (char) tmpbuf2[3]) != 0x04) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                    // 15 = 9 + 4 + 2. The 4 payload bytes go to DeviceData offsets 64-67.
                    System.arraycopy(tmpbuf2, 9, DataApplication.DeviceData, 64, 4);
                } else if (k == 3) {
                    result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 35, 1000);
                    if ((((char) tmpbuf2[2] << 8) + (char) tmpbuf2[3]) != 0x18) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                    // 35 = 9 + 0x18 + 2. The 24 payload bytes go to DeviceData offsets 32-55.
                    System.arraycopy(tmpbuf2, 9, DataApplication.DeviceData, 32, 0x18);
                } else if (k == 4) {
                    //Read Password
                    result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 19, 1000);
                    if ((((char) tmpbuf2[2] << 8) + (char) tmpbuf2[3]) != 0x08) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                    // The same password prompt and check as in WriteUsbThread; 0xFF at byte 9
                    // skips them. The password bytes are not stored in DeviceData.
                    if (tmpbuf2[9] != (byte) 0xFF) {
                        final String[] strPassword = new String[1];
                        final int[] nConfirm = new int[1];
                        nConfirm[0] = 2;
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                final EditText inputServer = new EditText(SelectModel.this);    //編輯密碼
                                inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});  //密碼長度輸入8位
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectModel.this);
                                builder.setTitle(getResources().getString(R.string.input_password)).setView(inputServer).setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        nConfirm[0] = 0;
                                        dialog.dismiss();
                                        Log.d("密码取消点击", "密码取消点击");
                                    }
                                });
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        strPassword[0] = inputServer.getText().toString();
                                        nConfirm[0] = 1;
                                    }
                                });
                                builder.create().show();
                            }
                        });

                        while (true) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Cancelling sends the closing command, closes the connection and
                            // sends what 5. No image is stored, and the list stays as it was.
                            if (nConfirm[0] == 0) {
                                Log.d("密码取消1", "密码取消1");
                                tmpbuf1 = new byte[2048];
                                Arrays.fill(tmpbuf1, (byte) 0x00);

                                tmpbuf1[0] = (byte) 0xAA;
                                tmpbuf1[1] = (byte) 0x55;
                                tmpbuf1[2] = (byte) 0x00;
                                tmpbuf1[3] = (byte) 0x02;
                                tmpbuf1[4] = (byte) 0x00;
                                tmpbuf1[5] = (byte) 0x00;
                                tmpbuf1[6] = (byte) 0x00;
                                tmpbuf1[7] = (byte) 0x00;
                                tmpbuf1[8] = (byte) 0x00;
                                tmpbuf1[9] = (byte) 0x91;
                                tmpbuf1[10] = (byte) 0x05;
                                tmpbuf1[11] = (byte) 0x66;
                                tmpbuf1[12] = (byte) 0x99;

                                tmpbuf = new byte[3000];
                                System.arraycopy(tmpbuf1, 2, tmpbuf, 0, 9);
                                crc = CheckSum(tmpbuf, 9);
                                tmpbuf1[4] = (byte) (crc >> 8);
                                tmpbuf1[5] = (byte) (crc & 0xff);

                                result = connection.bulkTransfer(endPoint_tx, tmpbuf1, 13, 1000);

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Arrays.fill(tmpbuf2, (byte) 0x00);
                                result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 12, 1000);
                                connection.close();

                                Message message = Message.obtain();
                                message.obj = getResources().getString(R.string.usb_programming_password);
                                message.what = 5;
                                logHandler.sendMessage(message);
                                Log.d("密码取消2", "密码取消2");
                                return;
                            }
                            if (nConfirm[0] == 1) {
                                break;
                            }
                        }

                        byte[] password = strPassword[0].getBytes();
                        // nLen is the index of the first zero among the 8 password bytes, or 8.
                        // The typed bytes must match that many bytes exactly.
                        int nLen = 8;
                        for (int j = 0; j < 8; j++) {
                            if (tmpbuf2[9 + j] == 0) {
                                nLen = j;
                                break;
                            }
                        }

                        if (nLen != password.length) {
                            connection.close();
                            Message message = Message.obtain();
                            message.obj = getResources().getString(R.string.usb_programming_password);
                            message.what = 1;
                            logHandler.sendMessage(message);
                            return;
                        }

                        for (int j = 0; j < nLen; j++) {
                            if (password[j] != tmpbuf2[9 + j]) {
                                connection.close();
                                Message message = Message.obtain();
                                message.obj = getResources().getString(R.string.usb_programming_password);
                                message.what = 1;
                                logHandler.sendMessage(message);
                                return;
                            }
                        }
                    }
                } else if (k == 7) {
                    result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 27, 1000);
                    if ((((char) tmpbuf2[2] << 8) + (char) tmpbuf2[3]) != 0x10) {
                        connection.close();

                        Message message = Message.obtain();
                        message.obj = getResources().getString(R.string.usb_read_failed);
                        message.what = 1;
                        logHandler.sendMessage(message);
                        return;
                    }
                    // 27 = 9 + 0x10 + 2. The 16 payload bytes go to DeviceData offsets 68-83.
                    System.arraycopy(tmpbuf2, 9, DataApplication.DeviceData, 68, 0x10);
                }

            }

            /*连接成功，读取已有资料*/
            byte[] allData = new byte[851968];
            // The new image starts all zero, and only non-skipped blocks are filled. The 322
            // skipped blocks stay zero in the stored image and in any file saved from it.
            for (int k = 0; k < 416; k++) {
                if ((k >= 104 && k < 216) || (k >= 236 && k < 392) || (k >= 50 && k < 60) || (k >= 66 && k < 100) || (k >= 24 && k < 34)) {
                    continue;
                }
                tmpbuf1 = new byte[100];
                Arrays.fill(tmpbuf1, (byte) 0x00);
                tmpbuf1[0] = (byte) 0xAA;
                tmpbuf1[1] = (byte) 0x55;
                tmpbuf1[2] = 0x00;
                tmpbuf1[3] = (byte) 0x07;
                tmpbuf1[4] = (byte) 0x00;
                tmpbuf1[5] = (byte) 0x00;
                tmpbuf1[6] = (byte) 0x00;
                tmpbuf1[7] = (byte) 0x00;
                tmpbuf1[8] = (byte) 0x01;
                // Read command 0x21 with address k × 0x800, little-endian. The payload is 7 bytes
                // (0x21, four address bytes, 08 00), so the frame is 18 bytes and the checksum
                // covers 14.
                tmpbuf1[9] = (byte) 0x21; //! Read
                tmpbuf1[10] = (byte) ((k * 0x800) & 0xff);
                tmpbuf1[11] = (byte) (((k * 0x800) >> 8) & 0xff);
                tmpbuf1[12] = (byte) (((k * 0x800) >> 16) & 0xff);
                tmpbuf1[13] = (byte) (((k * 0x800) >> 24) & 0xff);
                tmpbuf1[14] = (byte) 0x08;
                tmpbuf1[15] = (byte) 0x00;

                tmpbuf1[16] = (byte) 0x66;
                tmpbuf1[17] = (byte) 0x99;

                tmpbuf = new byte[3000];
                System.arraycopy(tmpbuf1, 2, tmpbuf, 0, 14);
                crc = CheckSum(tmpbuf, 14);
                tmpbuf1[4] = (byte) (crc >> 8);
                tmpbuf1[5] = (byte) (crc & 0xff);

                //傳送command(0x21)
                result = connection.bulkTransfer(endPoint_tx, tmpbuf1, 18, 1000);

                tmpbuf = new byte[3000];
                Arrays.fill(tmpbuf, (byte) 0x00);
                int total = 0;
                // A 2048-byte block comes back as a 2059-byte reply (9 + 2048 + 2), possibly split
                // over several bulk transfers. Up to 100 reads are tried, each waiting at most
                // 1000 ms, and positive results are appended at offset total. Example: chunks of
                // 512, 512, 512, 512 and 11 add up to 2059.
                for (int kk = 0; kk < 100; kk++) {
                    tmpbuf2 = new byte[3000];
                    result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 2059, 1000);
                    // 逾時或錯誤時回傳負值
                    if (result > 0) {
                        System.arraycopy(tmpbuf2, 0, tmpbuf, total, result);
                        total += result;
                        if (total == 2059) break;
                    }
                }
                // If fewer than 2059 bytes arrive after 100 attempts, the whole read fails. The
                // image already held in DataApplication is then left unchanged.
                if (total != 2059) {
                    connection.close();

                    Message message = Message.obtain();
                    message.obj = getResources().getString(R.string.usb_read_failed);
                    message.what = 1;
                    logHandler.sendMessage(message);
                    return;
                }
                // The 2048 data bytes start at reply offset 9 and are stored at k × 0x800 in the
                // image. For example, block 3 goes to offset 6144.
                System.arraycopy(tmpbuf, 0 + 9, allData, (k * 0x800), 0x800);
            }
            ((DataApplication) getApplication()).setAllData(allData);
            //Off Line
            tmpbuf1 = new byte[2048];
            Arrays.fill(tmpbuf1, (byte) 0x00);

            // The closing 0x91 0x05 command, sent only after the image has been stored. Its reply
            // is read but not checked.
            tmpbuf1[0] = (byte) 0xAA;
            tmpbuf1[1] = (byte) 0x55;
            tmpbuf1[2] = 0x00;
            tmpbuf1[3] = (byte) 0x02;
            tmpbuf1[4] = (byte) 0x00;
            tmpbuf1[5] = (byte) 0x00;
            tmpbuf1[6] = (byte) 0x00;
            tmpbuf1[7] = (byte) 0x00;
            tmpbuf1[8] = (byte) 0x00;
            tmpbuf1[9] = (byte) 0x91;
            tmpbuf1[10] = (byte) 0x05;
            tmpbuf1[11] = (byte) 0x66;
            tmpbuf1[12] = (byte) 0x99;

            //計算CheckSum
            tmpbuf = new byte[2048];
            System.arraycopy(tmpbuf1, 2, tmpbuf, 0, 9);
            crc = CheckSum(tmpbuf, 9);
            tmpbuf1[4] = (byte) (crc >> 8);
            tmpbuf1[5] = (byte) (crc & 0xff);

            //傳送tmpbuf1
            result = connection.bulkTransfer(endPoint_tx, tmpbuf1, 13, 1000);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Arrays.fill(tmpbuf2, (byte) 0x00);
            result = connection.bulkTransfer(endPoint_rx, tmpbuf2, 12, 1000);

            connection.close();

            Message message = Message.obtain();
            message.obj = getResources().getString(R.string.usb_read_success);
            // what 6 makes LogUsbHandler show the success toast and unlock the list and the extra
            // menu items.
            message.what = 6;
            logHandler.sendMessage(message);
            super.run();
        } // End public void run()
    } //End private class ReadUsbThread extends Thread

    //=======================================================================
    // CheckSum()
    //=======================================================================
    int CheckSum(byte[] inBytes, int inByteLen) {
        // Computes a 16-bit ones'-complement checksum. The data is summed as big-endian 16-bit
        // words, carries are folded back into the low 16 bits, and the inverted result (0 to
        // 0xFFFF) is returned. Callers store it in frame bytes 4-5.
        int sum = 0;

        // If an odd number of bytes, increment length to make it even.
        if ((inByteLen % 2) != 0) {
            // For an odd length, a zero pad byte is written into inBytes at index inByteLen. The
            // array must therefore be at least one byte longer than the length, and that byte is
            // overwritten. Every caller here passes a larger scratch copy.
            inBytes[inByteLen] = 0;
            inByteLen++;
        }
        int index = 0;

        // Each pass adds one word, high byte first. For example, bytes 00 91 add 0x0091 and bytes
        // 01 00 add 0x0100.
        while(inByteLen > 1){
            // Add next upper byte as most significant byte of word
            sum += 0xffff & (((inBytes[index] & 0xff) << 8) | (inBytes[index + 1] & 0xff));
            // Increment index by 2 and decrement length by 2.
            inByteLen -= 2;
            index += 2;
        }
        // Folding example: a sum of 0x1FFFE becomes 0xFFFE + 0x1 = 0xFFFF. This repeats until
        // nothing is left above bit 15.
        while ((sum >> 16) >= 1) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        // The XOR with 0xFFFF is the ones' complement. For example, a folded sum of 0x0193 gives
        // 0xFE6C.
        return (sum ^ 0xFFFF);
    }
}
