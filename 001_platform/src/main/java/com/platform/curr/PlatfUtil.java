/*
 * Static helpers start system actions (a factory reset broadcast, a factory-test activity and the
 * Settings app), while instance methods read and write device information held in Android system
 * properties. Most getters return the property string unchanged. Two parse it into a number and
 * return -1 for anything they cannot parse. The setters write through SystemProperties, but
 * FactoryReset goes through Utils.setProperty with the Context before it broadcasts.
 */
package com.platform.curr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemProperties;

import com.platform.util.Utils;

public class PlatfUtil {

	final static String LTAG = "PlatfUtil";

	public PlatfUtil()
	{

	}

	/**
	 * The upgrade-step boot variable is written before the master-clear broadcast goes out.
	 */
	public static void FactoryReset(Context con)
	{
		Utils.setProperty(con,"ubootenv.var.upgrade_step","1");
		Intent intent = new Intent(Intent.ACTION_MASTER_CLEAR);
		con.sendBroadcast(intent);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context; if the target package is
	 * absent, startActivity throws ActivityNotFoundException.
	 */
	public static void FactoryTest(Context con)
	{
		String pkg = "com.konka.factorytest";
		String cls = "com.konka.factorytest.KFactoryActivity";

		ComponentName componet = new ComponentName(pkg, cls);

		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setComponent(componet);
		con.startActivity(i);
	}
	/**
	 * Opens the main Settings screen; unlike FactoryTest, no NEW_TASK flag is set.
	 */
	public static void DoMoreSettings(Context con)
	{

		Intent i=new Intent();
		ComponentName componetName=	new ComponentName("com.android.settings","com.android.settings.Settings");
		i.setComponent(componetName);
		con.startActivity(i);

	}
	
	/**
	 * SystemProperties.get returns an empty string, not null, for an unset property.
	 */
	public static String getProperties(String propName)
	{
		return SystemProperties.get(propName);
	}
    
    //manufacture information 	
    public String getManufacture(){
        return SystemProperties.get("persist.sys.konka.stbinfo.mf");
    }
    
    public String getManufactureModeId(){
    	return SystemProperties.get("ro.product.model");
    }
    
    public String getManufactureSerialNumber(){
    	return SystemProperties.get("ro.serialno");
    }
    
	/**
	 * Parses the serial property as decimal: "12345" gives 12345, while empty, non-numeric or
	 * beyond-int values give -1.
	 */
	public long getManufactureSerialNumberNum() {
		String serialNumber = SystemProperties.get("persist.sys.konka.stbinfo.sn");
		long serialNumberNum = -1;
		try {
			serialNumberNum = Integer.valueOf(serialNumber);
		} catch (NumberFormatException e) {
			serialNumberNum = -1;
		}
		return serialNumberNum;
	}
	
	public String getManufactureReleaseTime(){
		return SystemProperties.get("persist.sys.konka.stbinfo.rtime");
	}
	
	public String getManufactureSTBVersion() {
		return SystemProperties.get("ro.build.version.incremental");
	}
    
	/**
	 * Accepts only hex with a 0x or 0X prefix: "0x1A" gives 26, and "1A", an empty property or a
	 * value beyond int range gives -1.
	 */
	public long getManufactureSTBVersionNum() {
		String stbversion = SystemProperties.get("persist.sys.konka.stbinfo.sw");
		long stbVersionNum = -1;
		if ((!stbversion.startsWith("0X")) && (!stbversion.startsWith("0x"))) {
			return stbVersionNum;
		}
		stbversion = stbversion.substring(2);
		try {
			stbVersionNum = Integer.valueOf(stbversion, 16);
		} catch (NumberFormatException e) {
			stbVersionNum = -1;
		}
		return stbVersionNum;

	}
	
    public String getManufactureHWVersion(){
    	return SystemProperties.get("persist.sys.konka.stbinfo.hw");
    }
    
    public String getManufactureADVersion(){
    	return SystemProperties.get("persist.sys.konka.stbinfo.ad");
    }
    
    public String getManufactureADServerURL(){
    	return SystemProperties.get("persist.sys.konka.adserver.url");
    }
    
    public String getManufactureMacAddress(){
    	return SystemProperties.get("ro.mac");
    }
    
	/**
	 * Reads the same property as getManufactureSerialNumberNum, without parsing it.
	 */
	public String getKonkaMartketSerialNumber() {
		return SystemProperties.get("persist.sys.konka.stbinfo.sn");
	}
	
	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public String getManufactureDeviceid() {
		return SystemProperties.get("ro.deviceid");
	}
	
	/**
	 * Persistent property, read back by getFactoryTest.
	 */
	public void setFactoryTest(String strflag)
	{
		SystemProperties.set("persist.sys.sw.factorytest",strflag);
	}
	public String getFactoryTest()
	{
		return SystemProperties.get("persist.sys.sw.factorytest");
	}
	public String getAuthType()
	{
		return SystemProperties.get("persist.sys.auth.type");
	}
	public String getIsSupportFEC()
	{
		return SystemProperties.get("persist.sys.fec");
	}
	public String getDeviceArea()
	{
		return SystemProperties.get("persist.sys.area");
	}
	public String getTenderType()
	{
		return SystemProperties.get("sys.proj.tender.type");
	}
	public String getOtaServer()
	{
		return SystemProperties.get("persist.sys.konka.otaserver");
	}
	/**
	 * Each OTA setter writes the persistent property that its matching getter reads.
	 */
	public void setOtaServer(String path)
	{
		 SystemProperties.set("persist.sys.konka.otaserver",path);
	}
    public String getOtaServerZX() {
        return SystemProperties.get("persist.sys.konka.otaserver.zx");
    }
    public void setOtaServerZX(String path) {
        SystemProperties.set("persist.sys.konka.otaserver.zx",path);
    }
    public String getOtaServerHW() {
        return SystemProperties.get("persist.sys.konka.otaserver.hw");
    }
    public void setOtaServerHW(String path) {
        SystemProperties.set("persist.sys.konka.otaserver.hw",path);
    }
}
