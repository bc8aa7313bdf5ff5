/*
 * Drives a signal ImageView from system network broadcasts, and offers static helpers for
 * connection state, local IP and MAC addresses, hex encoding and text-file reading. The
 * constructor builds two intent filters. register attaches both receivers to the context and
 * unregister detaches them, so unregister must only follow register. The Wi-Fi receiver sets the
 * icon level from signal strength, and the connectivity receiver marks a lost connection and shows
 * a toast. Both switch the icon to a fixed level when Ethernet is up.
 */
package master.util;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkStatusIndicator {
	private static final String logTag = NetworkStatusIndicator.class.getName();
	private Context context;
	private IntentFilter wifiFilter, connectivityFilter;
	private ImageView signalIcon;

	public NetworkStatusIndicator(Context context, ImageView signalIcon) {
		this.context = context;
		this.signalIcon = signalIcon;
		
		// Wi-Fi enable-state and network-state actions both go to wifiReceiver. Connectivity
		// changes use a separate filter, so each receiver sees only its own actions.
		wifiFilter = new IntentFilter();
		wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
		connectivityFilter = new IntentFilter();
		
		connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

	}
	
	public void register() {
		context.registerReceiver(connectivityReceiver, connectivityFilter);
		context.registerReceiver(wifiReceiver, wifiFilter);
	}
	
	/**
	 * The platform throws IllegalArgumentException when a receiver that was never registered is
	 * unregistered, so call this only after register.
	 */
	public void unregister() {
		context.unregisterReceiver(wifiReceiver);
		context.unregisterReceiver(connectivityReceiver);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static boolean isEthernetConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean ethernetWorking = false;
		// Below HONEYCOMB_MR2, Ethernet is not queried and the result is false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			NetworkInfo ethernetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			ethernetWorking = (ethernetInfo != null) && ethernetInfo.isConnected();
		}
		return ethernetWorking;
	}
	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        if (wifiNetworkInfo != null) {
	            return wifiNetworkInfo.isConnected();
	        }
	        return false;
	}
	
	/**
	 * Looks only at the active network, whatever its type.
	 */
	public static boolean isNetworkConnected(Context context) {
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        return ni != null && ni.isConnected();
	}
	
    /**
     * Reads the int low byte first: 0x0100A8C0 gives 192.168.0.1.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
	
    /**
     * Returns the first non-loopback address, IPv4 or IPv6, in the order the platform lists
     * interfaces and their addresses. Returns null when none is found or enumeration fails.
     */
    public static  String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.error("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }
	
	public static String getLocalMacAddress() {
	    String mac = "";
	    try {
	        // Resolves that address back to its interface. Any failure along the way, including a
	        // null hardware address reaching bytesToHexString, is caught and leaves the empty
	        // string.
	        NetworkInterface byInetAddress = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
	        if (byInetAddress != null) {
	            mac = bytesToHexString(byInetAddress.getHardwareAddress());
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return mac;
	}
	
	public static String bytesToHexString(byte[] b) {
		StringBuffer result = new StringBuffer(b.length);
		for (byte _b : b) {

			// Masking with 0xFF maps negative bytes to 0..255, and single-digit results get a
			// leading zero. Each byte therefore gives two lowercase hex digits with no separator:
			// {0x0A, -1} gives "0aff".
			int intHex = _b & 0xFF;
			String hex = Integer.toHexString(intHex);

			if (hex.length() == 1)
				result = result.append("0").append(hex);

			else
				result = result.append(hex);
		}

		String mac = String.valueOf(result);
		return mac;
	}
	
	
    /**
     * 将字节数组转为 16 进制表示形式的字符串。
     */
    public static String bytesToUpperHexString(byte[] data) {
       StringBuilder sb = new StringBuilder();
        int numToConvert;
         for(int i=0; i < data.length; i++) {
           numToConvert = data[i] & 0xFF;
            // Same two-digit padding but uppercase: {0x0A, -1} gives "0AFF".
            if(numToConvert < 0x10) {
               sb.append("0");
            }
            sb.append(Integer.toHexString(numToConvert).toUpperCase());
        }

         return sb.toString();
    }
    
    /**
     * 将字符串转换为 UTF-8 编码的字节数组。
     */
    public static byte[] stringToUtf8Bytes(String s) {
       byte[] bytes = null;
        try {
           // A null string throws inside the try and yields null.
           bytes = s.getBytes("UTF-8");
        } catch (Exception e) {
       }
        return bytes;
    }
    
    /**
     * 读取文本文件。判断 UTF-8 BOM 来确定是否转换为 UTF8 格式。
     * @param textFile 文本文件。
     * @return 文本字符串。
     */
    public static String readTextFile(String textFile) throws IOException {
       BufferedInputStream fileInput = new BufferedInputStream(
                new FileInputStream(textFile), 1024);
       
        try {
           ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
           byte[] buffer = new byte[1024];
            int len = 0;
            int total = 0;
            boolean isUTF8 = false;
            // 读取字节流到内存中。
            while ((len = fileInput.read(buffer)) != -1)
            {
               // The BOM is looked for only in the first chunk read. If it is there, its three
               // bytes are skipped and the rest is decoded as UTF-8. Otherwise all bytes are
               // decoded with the platform default charset.
               if (total == 0) {
                   // 判断 UTF-8 BOM
                    if (buffer[0] == (byte)0xEF && buffer[1] == (byte)0xBB && buffer[2] == (byte)0xBF) {
                       isUTF8 = true;
                        byteArrayOutputStream.write(buffer, 3, len - 3);
                       
                    } else {
                       byteArrayOutputStream.write(buffer, 0, len);
                   }
               } else {
                   byteArrayOutputStream.write(buffer, 0, len);
               }
                total += len;
           }

            if (isUTF8) {
               return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
           }
            
            return new String(byteArrayOutputStream.toByteArray());
       } finally {
           // Close errors are swallowed, so an exception from the read still propagates.
           try {
               fileInput.close();
           } catch (Exception e2) {
           }
       }
    }

	 /// <summary>
    /// 获取指定网络接口名的 MAC 物理地址。
    /// </summary>
	public static String getMacAddressOf(String interfaceName) {
	    String mac = "";
        try {
            // A null name matches the first listed interface. Bytes become colon-separated
            // uppercase pairs with the trailing colon removed, such as AA:BB:CC:DD:EE:FF. A match
            // without a hardware address, no match, or any exception gives an empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                if (interfaceName == null || networkInterface.getName().equalsIgnoreCase(interfaceName))
                {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macText = new StringBuilder();
                    for (int i=0; i < macBytes.length; i++) {
                    	macText.append(String.format("%02X:", macBytes[i]));
                    }
                    
                    if (macText.length() > 0) {
                    	macText.deleteCharAt(macText.length() - 1);
                    }
                    
                    return macText.toString();
                }
            }
            mac = "";
        }
        catch (Exception e) {
            // Ignore the exception.
        }
        
        return mac;
	}
	
	 /// <summary>
    /// 获取当前已连接网络的 IP 地址。
    /// </summary>
	public static String getIpAddress(boolean getIpV4)
    {
		String ipAddress = "";
		
        try
        {
            for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress addr : Collections.list(netInterface.getInetAddresses()))
                {
                    // Skips loopback addresses and tells the families apart by the colon that only
                    // IPv6 text contains. IPv4 is returned as is. IPv6 is upper-cased with any
                    // zone suffix cut, so fe80::1%wlan0 gives FE80::1. An empty result means no
                    // match or an exception.
                    if (!addr.isLoopbackAddress())
                    {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
 
                        if (getIpV4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        }
                        else {
                            if (!isIPv4)
                            {
                                int pos = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                return pos < 0 ? sAddr.toUpperCase() : sAddr.substring(0, pos).toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Ignore the exception.
        }
 
        return ipAddress;
    }
	
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0. The icon level is the absolute RSSI, so a reading of -60
			// dBm gives level 60.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int level = Math.abs(wifiInfo.getRssi());
			Logger.info(logTag, "wifi level:" + level);
			// Each state value is only logged; the switch never affects the icon.
			switch (state) {
			case 0:
				Logger.debug(logTag, "wifi state:0");
				break;
			case 1:
				Logger.debug(logTag, "wifi state:1");
				break;
			case 2:
				Logger.debug(logTag, "wifi state:2");
				break;
			case 3:
				Logger.debug(logTag, "wifi state:3");
				break;
			case 4:
				Logger.debug(logTag, "wifi state:4");
				break;
			default:
			}
			// Ethernet overrides the Wi-Fi reading with the fixed level 1000.
			if (isEthernetConnected(context)) {
				signalIcon.setImageLevel(1000);
				Logger.debug(logTag, "ethernet:true");
			} else {
				signalIcon.setImageLevel(level);
			}
		}
	};
	
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no connectivity, the icon gets level 100 and a toast is shown. When connected,
			// only Ethernet changes the icon here; otherwise the icon is left for wifiReceiver.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (noConnectivity) {
				signalIcon.setImageLevel(100);
				Logger.debug(logTag, "connect state:false");
				Toast.makeText(context, "网络异常,请稍后再试哦~", Toast.LENGTH_LONG).show();
			} else {
				if (isEthernetConnected(context)) {
					signalIcon.setImageLevel(1000);
					Logger.debug(logTag, "ethernet:true");
				}
			}
		}
	};
}
