/*
 * Wraps the platform Ethernet and PPPoE system services for the single interface eth0 behind one
 * lazily created instance, and reports state changes to a PlatformView. Callers first get the
 * instance with a Context. Mode changes edit the cached EthernetDevInfo that was read at
 * construction, then hand it back to the Ethernet service through updateDevInfo. Broadcasts are
 * handled in pairs: a *_Setfilter adds actions to an IntentFilter, and its *_OnReceiveCBfun checks
 * the action (and, for DHCP, manual and IPoE, the current mode) before reporting to the view.
 * Failed PPPoE dials and IPoE authentication failures switch the stored mode back to DHCP.
 */
package com.platform.curr;

import android.app.SystemWriteManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.ethernet.EthernetDevInfo;
import android.net.ethernet.EthernetManager;
import android.net.pppoe.PppoeDevInfo;
import android.net.pppoe.PppoeManager;
import android.os.Handler;
import android.util.Log;

import com.platform.PlatformView;
import com.platform.util.DebugUtil;
import com.platform.util.PPPoEConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class EthUtil {
	static final String LTAG = "EthUtil";
	/**
	 * Only getMacAddress uses this name, to build its sysfs path; the other private helpers take
	 * an ifname but do not pass it to the services.
	 */
	static final String IFace = "eth0";
    
	/**
	 * PPPoE state codes for callers; the numbering does not follow connection order, since CONNECT
	 * is 1 and DISCONNECT is 2.
	 */
	public final static int PPPOE_STATE_UNKNOWN  = 0;
	public final static int PPPOE_STATE_DISCONNECT  = 2;
	public final static int PPPOE_STATE_CONNECTING  = 3;
	public final static int PPPOE_STATE_CONNECT  = 1;
	public final static int PPPOE_STATE_AUTHFAILED  = 4;
	public final static int PPPOE_STATE_FAILED       = 5;
	
	public static final int ETH_MODE_DHCP  	= 1;
	public static final int ETH_MODE_MANUAL  	= 2;
	public static final int ETH_MODE_PPPOE  	= 3;
	public static final int ETH_MODE_IPOE  	= 4;

	/**
	 * Status codes sent to PlatformView.Event_EthStateChange; EthUtil_OnReceiveCBfun sends only
	 * PLUG, UNPLUG and CONNECTED.
	 */
	public final static int ETH_STATUS_CONNECTING  = 0;
	public final static int ETH_STATUS_CHECKING    = 1;
	public final static int ETH_STATUS_CONNECTED   = 2;
	public final static int ETH_STATUS_OUTTIME     = 3;
	public final static int ETH_STATUS_UNPLUG     = 4;
	public final static int ETH_STATUS_PLUG     = 5;
	
	/**
	 * Static, so it keeps the Context from the first successful getInstance call;
	 * EthUtil_OnReceiveCBfun and the PPPoE config calls use it rather than their own arguments.
	 */
	private static Context con = null;

    public static final String ETH_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ETH_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGE";
    public static final String EXTRA_ETHERNET_STATE = "ethernet_state";
    /**
     * The getEthState value that EthUtil_GetEnableState treats as enabled.
     */
    public static final int ETHERNET_STATE_ENABLED  = 2;
    /**
     * Connect-mode strings stored in EthernetDevInfo; EthUtil_GetEthMode maps them to the
     * ETH_MODE_* codes.
     */
    private static final String ETHERNET_CONN_MODE_DHCP = "dhcp";
	private static final String ETHERNET_CONN_MODE_MANUAL = "manual";
	private static final String ETHERNET_CONN_MODE_PPPOE = "pppoe";
	private static final String ETHERNET_CONN_MODE_IPOE = "dhcp_auth";
	
    public static final String PPPOE_STATE = "pppoe_state";
    public static final String PPPOE_ERRMSG = "pppoe_errmsg";
    /**
     * Values of the pppoe_state extra; EthPPPoeUtil_OnReceiveCBfun acts only on CONNECT_SUCCESSED
     * and CONNECT_FAILED.
     */
    public static final int PPPOE_CONNECT_SUCCESSED     = 0;
    public static final int PPPOE_CONNECT_FAILED        = 1;
    public static final int PPPOE_DISCONNECT_SUCCESSED  = 4;
    public static final int DHCP_CONNECT_SUCCESSED      = 10;
    public static final int DHCP_CONNECT_FAILED         = 11;
    public static final int DHCP_DISCONNECT_SUCCESSED   = 12;
    public static final int DHCP_DISCONNECT_FAILED      = 13;
    public static final int STATIC_CONNECT_SUCCESSED    = 14;
    public static final int STATIC_CONNECT_FAILED       = 15;
    public static final int STATIC_DISCONNECT_SUCCESSED = 16;
    public static final int STATIC_DISCONNECT_FAILED    = 17;
    public static final int PHY_LINK_UP		  	= 18;
    public static final int PHY_LINK_DOWN	  	= 19;
	private EthernetManager mEthernetManager = null;
	/**
	 * Read once from the saved config in the constructor; every address and mode getter and setter
	 * here works on this copy.
	 */
	private EthernetDevInfo mEthernetDevInfo = null;
	private PppoeManager mPppoeManager;
	private PPPoEConfig mPPPoEConfig;
	private String mPppoeState = null;
	private static EthUtil instance;
	/**
	 * Set by EthUtil_OnReceiveCBfun to the link status seen while Ethernet was enabled but not
	 * connected.
	 */
	private boolean EthPlug = false;
	private int EthConnectReTry = 0;
	/**
	 * Looks up the Ethernet, system-write and PPPoE services by name; the saved Ethernet config is
	 * fetched only here.
	 */
	private EthUtil(Context cont)
	{
		con = cont;
		mEthernetManager = (EthernetManager)(cont.getSystemService("ethernet"));
		sw  = (SystemWriteManager) cont.getSystemService("system_write");
		mEthernetDevInfo = mEthernetManager.getSavedEthConfig();
		mPppoeManager = (PppoeManager)con.getSystemService("pppoe");
		mPPPoEConfig = new PPPoEConfig(cont);
  	}
	
	/**
	 * A null Context returns null and creates nothing; otherwise the first call builds the
	 * instance and later calls return it, ignoring their Context.
	 */
	public static synchronized EthUtil getInstance(Context con)
	{
		if(null == con)
		{
			return null;
		}
		if (instance == null) 
		{
			instance = new EthUtil(con);
		}
		DebugUtil.v(LTAG, "synchronized EthUtil getInstance");
		return instance;
	}
	/**
	 * Returns null until getInstance(Context) has succeeded once.
	 */
	public static EthUtil getInstance() 
	{
		return instance;
	}

	public boolean EthUtil_GetEnableState()
	{
		if(getState() == ETHERNET_STATE_ENABLED)
		{
			return true;
		}else{
			return false;
		}
	}

    /**
     * connectTimeout is not read, and the result is always 0.
     */
    public int EthUtil_Open(boolean enable, int connectTimeout)
    {
    	setEnabled(enable,IFace);
    	return 0;
    }
	
	public boolean EthUtil_IsConfiged()
	{
		if(isConfigured())
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	/**
	 * Walks every network the ConnectivityManager reports and returns true at the first Ethernet
	 * or PPPoE one in CONNECTED state; a null or empty list gives false.
	 */
	public boolean EthUtil_IsConnected(Context con)
	{
		boolean ret = false;
		
		ConnectivityManager connectMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connectMgr.getAllNetworkInfo();
		if(networkInfo != null && networkInfo.length > 0)
		{
			int type = 0;
			for(int i = 0;i < networkInfo.length; i++)
			{
				type = networkInfo[i].getType();
				Log.d(LTAG, i+"===state====" + networkInfo[i].getState()+" ===getType:"+type);
				// 15 is the platform's PPPoE network type
				if ((type == ConnectivityManager.TYPE_ETHERNET || type == 15) &&
				   NetworkInfo.State.CONNECTED == networkInfo[i].getState()) 
				{
					Log.d(LTAG, "getState true");
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	public boolean EthUtil_IsEthDeviceAdded()
	{
		return isCableConnected(IFace);
	}

	public DhcpInfo EthUtil_GetDhcpInfo()
	{
		return getDhcpInfo(IFace);
	}
	
	public String EthUtil_GetConnectMode()
	{
		return getConnectMode();
	}
	public void EthUtil_IpInfo(PlatformView netView)
	{
		if(netView == null)
		{
			return;
		}
		String IpAddress = "192.168.0.1";
		String IpRoute = "192.168.0.1";
		String IpDns = "192.168.0.1";
		String IpMask = "255.255.255.0";
		int type = EthUtil_GetEthMode();
		if(EthUtil_GetConnectMode().equals(ETHERNET_CONN_MODE_MANUAL))
		{
			IpAddress = getIpAddress();
			IpRoute = getRouteAddr();
			IpDns = getDnsAddr();
			IpMask = getNetMask();
		}
		else
		{
			DhcpInfo info = EthUtil_GetDhcpInfo();
			if(info != null)
			{  
				IpAddress = Int2Ip(info.ipAddress);
				IpRoute = Int2Ip(info.gateway);
				IpDns = Int2Ip(info.dns1);
				IpMask = Int2Ip(info.netmask);
			}
		}
		
		netView.UpdateIpInfo(type,IpAddress, IpRoute,IpDns,IpMask);
		
		return;
	}
	/**
	 * A failed read yields null.
	 */
	public String EthUtil_GetMacAddr()
	{
		return getMacAddress(IFace);
	}
	public String getIpAddress() 
	{
		return mEthernetDevInfo.getIpAddress();
	}

	public String getRouteAddr() 
	{
		return mEthernetDevInfo.getRouteAddr();
	}

	public String getDnsAddr() 
	{
		return mEthernetDevInfo.getDnsAddr();
	}

	public String getNetMask() 
	{
		return mEthernetDevInfo.getNetMask();
	}
	/**
	 * The proxy methods return fixed values and store nothing.
	 */
	public boolean EthUtil_HasProxy()
	{
		return false;
	}
	
	public boolean EthUtil_GetProxyOn()
	{
		return true;
	}
	public int EthUtil_SetProxyOn(boolean state)
	{
		return 0;
	}

	public int EthUtil_SetProxyParam(String Ip, String Port, String user)
	{
		return 0;
	}
	
	public String EthUtil_GetProxyParam(String inparam)
	{
		return null;
	}
	
	public String EthUtil_GetDeviceName()
	{
		return IFace;
	}
	
	public int EthUtil_GetNetLinkStatus()
	{
		return 0;
	}
	
	
	/**
	 * Compares the cached mode string with the four known strings; any other string gives 0.
	 */
	public int EthUtil_GetEthMode()
	{
		int ret = 0;
		String mode = getConnectMode();
		Log.d(LTAG, "EthUtil_GetEthMode mode:"+mode);
		if(mode.equals(ETHERNET_CONN_MODE_DHCP))
		{
			return ETH_MODE_DHCP;
		}
		else if(mode.equals(ETHERNET_CONN_MODE_MANUAL))
		{
			return ETH_MODE_MANUAL;
		}
		else if(mode.equals(ETHERNET_CONN_MODE_PPPOE))
		{
			return ETH_MODE_PPPOE;
		}
		else if(mode.equals(ETHERNET_CONN_MODE_IPOE))
		{
			return ETH_MODE_IPOE;
		}
		return ret;
	}

	/**
	 * DHCP clears all four static fields; manual stores the given values, with Gateway going to
	 * the route address; IPoE and PPPoE change only the mode and keep earlier addresses. An
	 * unknown inmode changes nothing locally, and 0 is returned every time.
	 */
	public int EthUtil_SetEthMode(int inmode, String IpAddress, String NetMask, String DnsAddr, String Gateway)
	{
		if(inmode == ETH_MODE_DHCP)
		{
			setConnectMode(ETHERNET_CONN_MODE_DHCP);
			setIpAddress(null);
			setRouteAddr(null);
			setDnsAddr(null);
			setNetMask(null);
		}
		else if(inmode == ETH_MODE_MANUAL)
		{
			setConnectMode(ETHERNET_CONN_MODE_MANUAL);
			setIpAddress(IpAddress);
			setRouteAddr(Gateway);
			setDnsAddr(DnsAddr);
			setNetMask(NetMask);	
		}
		else if(inmode == ETH_MODE_IPOE)
		{
			setConnectMode(ETHERNET_CONN_MODE_IPOE);	
		}
		else if(inmode == ETH_MODE_PPPOE)
		{
			setConnectMode(ETHERNET_CONN_MODE_PPPOE);	
		}
		// Runs for every inmode, so the cached config is always sent to the Ethernet service.
		updateDevInfo(mEthernetDevInfo);
		
		return 0;
	}
	/**
	 * Adds only the connectivity-change action that EthUtil_OnReceiveCBfun handles.
	 */
	public void EthUtil_Setfilter(IntentFilter filter)
	{
		filter.addAction(ETH_CHANGE_ACTION);
	}
	public void EthDhcpUtil_OnReceiveCBfun(Context context, Intent intent, PlatformView netview)
	{	
		
		String action = intent.getAction();
		// The event is ignored in other modes. A missing state extra is passed on as -1.
		if( action.equals(ETH_ACTION) && ETH_MODE_DHCP == EthUtil_GetEthMode() ) 
	    {
			Log.d(LTAG, "EthDhcpUtil_OnReceiveCBfun");
			int connectState = intent.getIntExtra( EXTRA_ETHERNET_STATE, -1);
			netview.Event_DhcpStateChange(connectState);
	    }
	}

	public void EthManualUtil_OnReceiveCBfun(Context context, Intent intent, PlatformView netview)
	{
		
		String action = intent.getAction();
		// Forwards ethernet state events only while in manual mode; a missing extra arrives as -1.
		if(action.equals(ETH_ACTION) && ETH_MODE_MANUAL == EthUtil_GetEthMode())
		{
			Log.d(LTAG, "EthManualUtil_OnReceiveCBfun");
			int connectState = intent.getIntExtra(EXTRA_ETHERNET_STATE, -1);
			netview.Event_ManualStateChange(connectState);
		}
	}
	
	/**
	 * Acts only on connectivity changes while Ethernet is enabled. If no Ethernet or PPPoE network
	 * is connected, it reports PLUG or UNPLUG from the link status; otherwise it reports
	 * CONNECTED. Nothing is sent while Ethernet is disabled.
	 */
	public void EthUtil_OnReceiveCBfun(Context context, Intent intent, PlatformView netview)
	{
		if(netview == null)
		{
			 return;
		}
        String action = intent.getAction();
        if ( action.equals(ETH_CHANGE_ACTION) )
        {
        	Handler handler = new Handler();
   		    if(EthUtil_GetEnableState())
   		    {
   		    	if(!EthUtil_IsConnected(con))
   		    	{
   		    			if(EthUtil_IsEthDeviceAdded())
   		    			{
   		    				Log.d(LTAG, "ETH_STATUS_CONNECTED11");
   		    				netview.Event_EthStateChange(ETH_STATUS_PLUG, 0);
   		    				EthPlug = true;
   		    			}
   		    			else
   		    			{
   		    				netview.Event_EthStateChange(ETH_STATUS_UNPLUG, 0);
   		    				EthPlug = false;
   		    			}
   		    
   		    	}
   		    	else
   		    	{
   	   	    		Log.d(LTAG, "ETH_STATUS_CONNECTED22");
   		    		netview.Event_EthStateChange(ETH_STATUS_CONNECTED, 0);
   		    	}
   		    }
        }
	}
	public boolean EthPPPoeUtil_IsSupportPPPoe()
	{
		return true;
	}
	/**
	 * Returns the PPPoE service's state code as is, without mapping it to PPPOE_STATE_*.
	 */
	public int EthPPPoeUtil_GetStatus()
	{
		return mPppoeManager.getPppoeState();
	}

	private int EthPPPoeUtil_ParseStatus(String s)
	{
		return PPPOE_STATE_UNKNOWN;
	}

	/**
	 * True only when the cached connect mode is pppoe; this reflects the stored mode, not whether
	 * a PPPoE link is up.
	 */
	public boolean EthPPPoeUtil_GetEnableState()
	{
		String mode = getConnectMode();
		if(mode.equals(ETHERNET_CONN_MODE_PPPOE))
			return true;
		else 
			return false;

		
	}


	// set pppoe mode , this operation will disable eth manual or dhcp mode
	public int EthPPPoeUtil_SetEnableState( boolean ifEnable)
	{
		// ifEnable is not read, so both EthPPPoeUtil_DisEnable and a successful-connect broadcast
		// end with pppoe stored as the mode.
		setConnectMode(ETHERNET_CONN_MODE_PPPOE);
		updateDevInfo(mEthernetDevInfo);
		return 0;
	}

	/**
	 * Builds an auto-dial PppoeDevInfo for eth0. If a PPPoE-over-Ethernet session is already up,
	 * it is disconnected first and the new connect runs on a background thread after a 3 second
	 * wait, so 0 returns before dialing starts. Otherwise connect runs on the caller's thread.
	 */
	public int EthPPPoeUtil_Enable(final String user, final String password)
	{
		final PppoeDevInfo pinfo = new PppoeDevInfo();
		pinfo.setIfName(IFace);
	   	pinfo.setAccount(user);
	   	pinfo.setPassword(password);
	   	pinfo.setDialMode("auto");


		// 15 is the platform's PPPoE network type
		if (mPPPoEConfig.isConnected(con, 15) &&
				mPPPoEConfig.isPppOverEthernet()) {
			Log.d(LTAG, "disconnect pppoe");
			mPPPoEConfig.disconnect(IFace);
			new Thread(new Runnable() {
				   public void run() {
					// An interrupt only cuts the wait short; connect still runs.
					try{Thread.sleep(3000);} catch(InterruptedException e){}
					mPPPoEConfig.connect(pinfo);
				   }
			}).start();
		} else {
			Log.i(LTAG, "connect pppoe");
			mPPPoEConfig.connect(pinfo);
		}

		
		return 0; 
	}

	/**
	 * Disconnects the eth0 session and then stores pppoe as the mode through
	 * EthPPPoeUtil_SetEnableState.
	 */
	public int EthPPPoeUtil_DisEnable()
	{
		mPPPoEConfig.disconnect(IFace);
		EthPPPoeUtil_SetEnableState(false);

		return 0;
	}

	/**
	 * Reads the stored account from PPPoEConfig using the static Context.
	 */
	public String EthPPPoeUtil_GetUser()
	{
		return  mPPPoEConfig.getUserName(con);
	}

	public String EthPPPoeUtil_GetPW()
	{
		return  mPPPoEConfig.getPassword(con);
	}

	/**
	 * Each PPPoE address getter fetches fresh DhcpInfo from the PPPoE service and formats one
	 * field with Int2Ip.
	 */
	public String EthPPPoeUtil_GetIPAddr()
	{		
		DhcpInfo dhInfo = mPppoeManager.getDhcpInfo();
		return  Int2Ip(dhInfo.ipAddress);
	}

	public String EthPPPoeUtil_GetRoute()
	{
		DhcpInfo dhInfo = mPppoeManager.getDhcpInfo();
		return  Int2Ip(dhInfo.gateway);
	}

	public String EthPPPoeUtil_GetDns1()
	{
		DhcpInfo dhInfo = mPppoeManager.getDhcpInfo();
		return  Int2Ip(dhInfo.dns1);
	}

	public String EthPPPoeUtil_GetDns2()
	{
		DhcpInfo dhInfo = mPppoeManager.getDhcpInfo();
		return  Int2Ip(dhInfo.dns2);
	}

	public String EthPPPoeUtil_GetMask()
	{
		DhcpInfo dhInfo = mPppoeManager.getDhcpInfo();
		return  Int2Ip(dhInfo.netmask);
	}

	/**
	 * Adds both the full and the short PPPoE state action, the two names
	 * EthPPPoeUtil_OnReceiveCBfun accepts.
	 */
	public void EthPPPoeUtil_Setfilter(IntentFilter filter)
	{
		filter.addAction("android.net.pppoe.PPPOE_STATE_CHANGED");
		filter.addAction("PPPOE_STATE_CHANGED");
	}
	
	/**
	 * Set in the constructor from the system_write service.
	 */
	private SystemWriteManager sw;
	/**
	 * The DHCP, manual and IPoE filters all add the same ethernet action; their handlers tell
	 * events apart by the current mode.
	 */
	public void EthDhcpUtil_Setfilter(IntentFilter filter)
	{
		filter.addAction(ETH_ACTION);	
	}
	public void EthManualUtil_Setfilter(IntentFilter filter)
	{
		filter.addAction(ETH_ACTION);
	}
	public void EthIpoeUtil_Setfilter(IntentFilter filter)
	{
		filter.addAction(ETH_ACTION);	
	}
	/**
	 * Does not check the connect mode. On success pppoe is stored before the view is told; on
	 * failure DHCP is set only after the view gets the state and error message. A missing state
	 * extra becomes -1 and triggers neither branch.
	 */
	public void EthPPPoeUtil_OnReceiveCBfun(Context context, Intent intent, PlatformView netview)
	{
        String action = intent.getAction();
        if (action.equals("android.net.pppoe.PPPOE_STATE_CHANGED") || action.equals("PPPOE_STATE_CHANGED") ) {
        	
			Log.d(LTAG, "EthPPPoeUtil_OnReceiveCBfun action");
            int state = intent.getIntExtra(PPPOE_STATE, -1);
            
             if ( state == PPPOE_CONNECT_SUCCESSED ) {
            	 EthPPPoeUtil_SetEnableState(true);
            }
            String pppoeErrMsg = intent.getStringExtra(PPPOE_ERRMSG);
            netview.Event_PPPoeStateChange(state, pppoeErrMsg);
            // fall back to DHCP when the dial-up fails
            if(state == PPPOE_CONNECT_FAILED)
            {
            	EthUtil_SetEthMode(ETH_MODE_DHCP, null, null, null, null);
            }
        }
	}
	
	/**
	 * The mode check rereads the cached config on each broadcast, so it sees a mode set earlier by
	 * EthIPoeUtil_Enable.
	 */
	public void EthIPoeUtil_OnReceiveCBfun(Context context, Intent intent, PlatformView netview)
	{
        String action = intent.getAction();
        Log.d(LTAG, "EthIPoeUtil_OnReceiveCBfun action:"+action);
        if (action.equals(ETH_ACTION) && ETH_MODE_IPOE == EthUtil_GetEthMode()) {
        	int state = intent.getIntExtra(EXTRA_ETHERNET_STATE, -1);
        	netview.Event_IPoeStateChange(state);
        	// 13: authentication failed, fall back to DHCP
        	if(state == 13)
        	{
        		EthUtil_SetEthMode(ETH_MODE_DHCP, null, null, null, null);
        	}
        }
	}
	private boolean getAuthState() {
		return getAuthState();
	}
	
	private String getAuthUsername() {
		return getAuthUsername();
	}

	/**
	 * Sends the credentials and enable flag to the Ethernet service, logs the result, and stores
	 * IPoE mode whatever that result was.
	 */
	public void EthIPoeUtil_Enable(String username, String password, String vendorid, boolean enable)
	{	
		boolean result = setAuthState(username, password, vendorid, enable);
		Log.d(LTAG, "EthIPoeUtil_Enable result:"+result);
		EthUtil_SetEthMode(ETH_MODE_IPOE, null, null, null, null);
	}

// Base function control

	public static String Int2Ip(long i)
	{
		// Takes the low byte as the first octet and ignores bits above 32; for example, 0x0100A8C0
		// gives 192.168.0.1.
		StringBuilder sb = new StringBuilder();
		sb.append(i & 0xFF).append(".");
		sb.append((i>>8) & 0xFF).append(".");
		sb.append((i>>16) & 0xFF).append(".");
		sb.append((i>>24) & 0xFF);
		return sb.toString();
	}

    /**
     * ifname is not passed on; the Ethernet service's current DHCP info is returned.
     */
    private DhcpInfo getDhcpInfo(String ifname) 
    {
        return mEthernetManager.getDhcpInfo();
    }


    private int getState() 
    {
        return mEthernetManager.getEthState();
    }

    private boolean isConfigured() 
    {
        return mEthernetManager.isEthConfigured();
    }
    /**
     * Returns the service's link status; ifName is not used.
     */
    private boolean isCableConnected(String ifName) 
    {
        return mEthernetManager.getNetLinkStatus();
    }
    
	private void setEnabled(boolean enabled, String ifname) {
		mEthernetManager.setEthEnabled(enabled);
	}
    
    private boolean setAuthState(String id, String passwd, String vendorid, boolean ifEnable) 
    {
        return mEthernetManager.setAuthState(id, passwd, vendorid, ifEnable);
    }
    
    private void updateDevInfo(EthernetDevInfo info) {
        mEthernetManager.updateEthDevInfo(info);
    }
    
    private void setEthDhcp(boolean flag) {
        mEthernetManager.setEthDhcp(flag);
    }
               
    private void setIpAddress(String ip) {
        mEthernetDevInfo.setIpAddress(ip);
    }

    private void setNetMask(String mask) {
        mEthernetDevInfo.setNetMask(mask);
    }
    
    private void setRouteAddr(String route) {
        mEthernetDevInfo.setRouteAddr(route);
    }
    
    private void setDnsAddr(String dns) {
        mEthernetDevInfo.setDnsAddr(dns);
    }
    /**
     * Returns the service object's result, which the callers here ignore.
     */
    private boolean setConnectMode(String mode) {
    	return mEthernetDevInfo.setConnectMode(mode);
    }
    private String getConnectMode() {
        return mEthernetDevInfo.getConnectMode();
    }
    
    /**
     * Upper-cases the sysfs address file and keeps the first 17 characters, the length of a
     * colon-separated MAC such as AA:BB:CC:DD:EE:FF, which drops the trailing newline.
     */
    private String getMacAddress(String ifname)
   	{
   		try {
   			
   			return loadFileAsString("/sys/class/net/" +ifname+ "/address").toUpperCase(Locale.getDefault()).substring(0, 17);
   		} catch (IOException e) {
   			e.printStackTrace();
   			return null;
   		}
   	}
   	
    
    /**
     * Reads the whole file in 1024-character chunks into one string, keeping any newline.
     */
    private String loadFileAsString(String fileName) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead=0;
        while((numRead=bufferedReader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        bufferedReader.close();
        return fileData.toString();
    }
}
