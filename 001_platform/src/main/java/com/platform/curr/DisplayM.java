/*
 * Adjusts the TV output picture size and resolution through the MboxOutputModeManager service,
 * which is fetched from the context by its name. getInstance(Context) creates one shared instance.
 * DisplayM_GetRate turns the stored window's left offset into a percent, DisplayM_Zoom moves that
 * percent by one within 80–100, and zoomByPercent turns the percent into a centred window and
 * applies it with changeWindow. DisplayM_SavePostion then writes the last computed window for the
 * current output mode. Resolution codes go through Resolution, and unknown codes are replaced by
 * defaults.
 */
package com.platform.curr;

import android.app.MboxOutputModeManager;
import android.content.Context;
import android.util.Log;

import com.platform.util.DebugUtil;
import com.platform.util.Resolution;
import com.platform.util.ScreenRateManager;

public class DisplayM {
    static final String LTAG = "DisplayM";
    /**
     * Codes passed to Resolution by DisplayM_SetResultion; only 5 through 10 are kept there, and
     * the rest are replaced.
     */
    public static final int RES_AUTO = 0;
    public static final int RES_480i_30HZ = 1;
    public static final int RES_480p_60HZ = 2;
    public static final int RES_576i_25HZ = 3;
    public static final int RES_576p_50HZ = 4;
    public static final int RES_720p_60HZ = 5;
    public static final int RES_1080i_60HZ = 6;
    public static final int RES_1080p_60Hz = 7;
    public static final int RES_720p_50HZ = 8;
    public static final int RES_1080i_50HZ = 9;
    public static final int RES_1080p_50Hz = 10;

    public static final int LANG_CHINESE_CN = 0;
    public static final int LANG_CHINESE_TW = 1;
    public static final int LANG_ENGLISH_US = 2;
    /**
     * Return codes of DisplayM_CheckOutputMode; they share values with the CVBS resolution codes
     * below but belong to a different range.
     */
    public static final int RES_HDMI = 0;
    public static final int RES_CVBS = 1;
    public static final int RES_480_CVBS = 0;
    public static final int RES_576_CVBS = 1;

    /**
     * Bounds, in percent, for screen_rate and for zoomByPercent; values outside them are ignored.
     */
    private static final int Screen_Zoom_MAX = 100;
    private static final int Screen_Zoom_MIN = 80;

    private static Context con = null;
    private static DisplayM instance = null;

    /**
     * Last resolution codes read or written through Resolution; each stays -1 until that happens.
     */
    private int Curr_Res = -1;
    private int Curr_Cvbs_Res = -1;
    private int mPercent = 80;

    private ScreenRateManager mScreenRateManager = null;
    private Resolution mResolution = null;

    private MboxOutputModeManager mMOMM;

    /**
     * Window computed by zoomByPercent, or copied from the mPre fields by initPostion;
     * DisplayM_SavePostion saves it.
     */
    private int mCurrentLeft = 0;
    private int mCurrentTop = 0;
    private int mCurrentWidth = 0;
    private int mCurrentHeight = 0;
    private int mCurrentRight = 0;
    private int mCurrentBottom = 0;
    /**
     * Window as read back from the output mode manager by initPostion; mPreLeft is what
     * getRateValue converts to a percent.
     */
    private int mPreLeft = 0;
    private int mPreTop = 0;
    private int mPreRight = 0;
    private int mPreBottom = 0;
    private int mPreWidth = 0;
    private int mPreHeight = 0;
    private String mCurrentMode = null;
    /**
     * Largest x and y coordinates of the output frame, refreshed on every read as position indices
     * 4 and 5 minus one.
     */
    private int mMaxRight = 0;
    private int mMaxBottom = 0;
    /**
     * Offsets are computed over 200 * offsetStep = 400, so one percent step moves each edge by
     * 1/400 of the frame extent.
     */
    private int offsetStep = 2;

	/**
	 * Current zoom percent used by DisplayM_Zoom; it starts at 100 and only DisplayM_GetRate
	 * resyncs it from the stored window.
	 */
	private int screen_rate = 100;

    /**
     * Private, so getInstance(Context) is the only way in; it stores the context in the static con
     * field.
     */
    private DisplayM(Context con) {
        this.con = con;
        mScreenRateManager = new ScreenRateManager(this.con);
        mPercent = mScreenRateManager.getPosition();

        mResolution = new Resolution(this.con);

        mMOMM = (MboxOutputModeManager) this.con.getSystemService("mbox_outputmode_service");

        String supportModes = mMOMM.getSupportResoulutionList();
        Log.i("testljm","supportModes: "+supportModes);
        Log.i("testljm","currOutputMode:"+mMOMM.getCurrentOutPutMode());
    }

    /**
     * Reads the stored window for the current output mode: indices 0–3 give left, top, width and
     * height, and indices 4–5 give the frame extent. A non-positive extent is only logged. The
     * current window starts as a copy of the read one, so a save without any zoom writes it back
     * unchanged.
     */
    public void initPostion(){
        mCurrentMode = mMOMM.getCurrentOutPutMode();
        Log.d(LTAG, "initPostion(), mCurrentMode: " + mCurrentMode);
        int[] currentPostion = mMOMM.getPosition(mCurrentMode);

        mPreLeft = currentPostion[0];
        mPreTop = currentPostion[1];
        mPreWidth = currentPostion[2];
        mPreHeight = currentPostion[3];

        mMaxRight = currentPostion[4] - 1;
        mMaxBottom = currentPostion[5] - 1;

        if (mMaxRight <= 0 || mMaxBottom <= 0) {
            Log.w(LTAG, "mMaxRight or mMaxBottom is error");
        }

        mCurrentLeft = mPreLeft;
        mCurrentTop = mPreTop;
        mCurrentWidth = mPreWidth;
        mCurrentHeight = mPreHeight;
        Log.d(LTAG, "initPostion(), mPreLeft: " + mPreLeft + ", mPreTop: " + mPreTop + ", mPreWidth: " + mPreWidth
            + ", mPreHeight: " + mPreHeight + ", mMaxRight: " + mMaxRight + ", mMaxBottom: " + mMaxBottom);
    }

    /**
     * Inverts the zoomByPercent formula using mPreLeft, so initPostion must run first. Example:
     * mPreLeft 47 on a 1920-wide frame gives m = 18800, then 18800/1920 = 9, and 100 - 9 - 1 = 90.
     * A zero left offset is reported as 100 directly.
     */
    public int getRateValue(){
      mCurrentMode = mMOMM.getCurrentOutPutMode();
      Log.d(LTAG, "getRateValue(), mCurrentMode: " + mCurrentMode);
      int[] currentPostion = mMOMM.getPosition(mCurrentMode);

      mMaxRight = currentPostion[4] - 1;
      mMaxBottom = currentPostion[5] - 1;

      Log.d(LTAG, "getRateValue(), mMaxRight: " + mMaxRight + ", mMaxBottom: " + mMaxBottom);

      if (mMaxRight <= 0 || mMaxBottom <= 0) {
          Log.w(LTAG, "mMaxRight or mMaxBottom is error");
      }

      int m = (200 * offsetStep * mPreLeft);
      if (m == 0)
        return 100;

      int value = (100 - (m / ((mMaxRight + 1)))) - 1;
      Log.d(LTAG, "getRateValue(), value: " + value);
      return value;
    }

    /**
     * Returns null for a null context. Otherwise it builds the instance on the first call, and
     * contexts passed in later calls are ignored.
     */
    public static synchronized DisplayM getInstance(Context con) {
        if (null == con)
            return null;
        if (instance == null) {
            instance = new DisplayM(con);
        }
        DebugUtil.v(LTAG, "synchronized DisplayM getInstance");
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static DisplayM getInstance() {
        return instance;
    }

    /**
     * Persists the window held in the mCurrent fields under mCurrentMode, as width and height
     * rather than right and bottom.
     */
    public int DisplayM_SavePostion() {
        DebugUtil.v(LTAG, "DisplayM_SavePostion");
        mMOMM.setPosition(mCurrentMode, mCurrentLeft, mCurrentTop, mCurrentWidth, mCurrentHeight);
        return 0;
    }

    public int DisplayM_GetMinRate() {
        return Screen_Zoom_MIN;
    }

    public int DisplayM_GetMaxRate() {
        return Screen_Zoom_MAX;
    }

    /**
     * Re-reads the stored window before any zooming, so that DisplayM_Zoom steps from the real
     * value rather than the initial 100.
     */
    public int DisplayM_GetRate() {
        DebugUtil.v(LTAG, "DisplayM_GetRate");
        initPostion();
        screen_rate = getRateValue();
    		return screen_rate;
    }

    /**
     * Moves screen_rate by one percent: a negative way lowers it, and zero or positive raises it.
     * At a bound the rate is returned unchanged and the window is not touched.
     */
    public int DisplayM_Zoom(int way) {
        DebugUtil.v(LTAG, "DisplayM_ZoomIn");


    		int tPercent = screen_rate;
    		if (0 > way) {// way: >0,zoomin,<0 zoomout
    		  tPercent = screen_rate - 1;

    			if (tPercent < Screen_Zoom_MIN) {
    				return screen_rate;
    			}
    		} else {
    		  tPercent = screen_rate + 1;
    			if (tPercent > Screen_Zoom_MAX) {
    				return screen_rate;
    			}
    		}
        screen_rate = tPercent;
    		Log.i(LTAG, "screen_rate:" + screen_rate);

        zoomByPercent(screen_rate);
    		Log.i(LTAG, "screen_rate22222:" + screen_rate);


    		return screen_rate;
    }

    /**
     * Out-of-range percents return without any change. Example: a 1920x1080 extent at 90% gives
     * left 1919*10/400 = 47 and top 1079*10/400 = 26. That makes right 1872, bottom 1053, width
     * 1826 and height 1028, a window centred by equal margins.
     */
    public void zoomByPercent(int percent) {
        if (percent > Screen_Zoom_MAX) {
            return;
        } else if (percent < Screen_Zoom_MIN) {
            return;
        }
        mCurrentMode = mMOMM.getCurrentOutPutMode();
        Log.d(LTAG, "zoomByPercent(), mCurrentMode: " + mCurrentMode);
        int[] currentPostion = mMOMM.getPosition(mCurrentMode);
        mMaxRight = currentPostion[4] - 1;
        mMaxBottom = currentPostion[5] - 1;
        Log.d(LTAG, "zoomByPercent(), mMaxRight: " + mMaxRight + ", mMaxBottom: " + mMaxBottom);

        if (mMaxRight <= 0 || mMaxBottom <= 0) {
            Log.w(LTAG, "mMaxRight or mMaxBottom is error");
        }

        mCurrentLeft = mMaxRight * (100 - percent) / (200 * offsetStep);
        mCurrentTop = mMaxBottom * (100 - percent) / (200 * offsetStep);
        mCurrentRight = mMaxRight - mCurrentLeft;
        mCurrentBottom = mMaxBottom - mCurrentTop;
        mCurrentWidth = mCurrentRight - mCurrentLeft + 1;
        mCurrentHeight = mCurrentBottom - mCurrentTop + 1;
        Log.d(LTAG, "====== zoomByPercent(), mCurrentLeft : " + mCurrentLeft);
        Log.d(LTAG, "====== zoomByPercent(), mCurrentTop : " + mCurrentTop);
        Log.d(LTAG, "====== zoomByPercent(), mCurrentRight : " + mCurrentRight);
        Log.d(LTAG, "====== zoomByPercent(), mCurrentBottom : " + mCurrentBottom);
        Log.d(LTAG, "====== zoomByPercent(), mCurrentWidth : " + mCurrentWidth);
        Log.d(LTAG, "====== zoomByPercent(), mCurrentHeight : " + mCurrentHeight);

        setPosition(mCurrentLeft, mCurrentTop,
            mCurrentRight, mCurrentBottom, 0);
    }



    /**
     * Clamps left and top to at least 0, and right and bottom to the current max coordinates. It
     * then applies the window live through changeWindow; nothing is persisted here.
     */
    private void setPosition(int l, int t, int r, int b, int mode) {
      int left = l;
  	  int top = t;
  	  int right = r;
  	  int bottom = b;

  		if(left < 0) {
  		  left = 0;
  		}
  		if(top < 0) {
  		  top = 0;
  		}
  		right = Math.min(right, mMaxRight);
  		bottom = Math.min(bottom, mMaxBottom);

        mMOMM.changeWindow(left, top, right, bottom);
  		Log.d(LTAG, "====== setPosition: " + left + "  " +  top + "  " +  right + "  " +  bottom);
    }



    public String DisplayM_getSupportResoulutionList(){
        return mMOMM.getSupportResoulutionList();
    }

    /**
     * String-based variants that read and set the output mode name directly on the manager,
     * without going through Resolution.
     */
    public String DisplayM_GetResultion2(){
        return mMOMM.getCurrentOutPutMode();

    }

    public void DisplayM_SetResultion2(String rs){
        mMOMM.setOutputMode(rs);
    }

    /**
     * Reports CVBS only when the device has a CVBS output and HDMI is not plugged; in every other
     * case it reports HDMI.
     */
    public int DisplayM_CheckOutputMode() {
        boolean isDualOutputMode = Resolution.hasCVBS(con);
        if (isDualOutputMode) {
            if (Resolution.isHDMIPlugged(con)) {
                return RES_HDMI;
            }else{
                return RES_CVBS;
            }
        } else
            return RES_HDMI;
    }

    /**
     * Reads the code from Resolution on each call and caches it in Curr_Res.
     */
    public int DisplayM_GetResultion() {
        Curr_Res = mResolution.getResolution();
        DebugUtil.v(LTAG, "DisplayM_GetResultion:" + Curr_Res);
        return Curr_Res;
    }

    /**
     * Keeps the 720p, 1080i and 1080p codes at 50 or 60 Hz. Any other code, including RES_AUTO and
     * the 480/576 codes, becomes RES_720p_50HZ; for example, 2 becomes 8. The value actually
     * stored is returned.
     */
    public int DisplayM_SetResultion(int res) {

        DebugUtil.v(LTAG, "DisplayM_SetResultion :" + res);
        switch (res) {
            case RES_720p_60HZ:
                break;
            case RES_1080i_60HZ:
                break;
            case RES_1080p_60Hz:
                break;
            case RES_720p_50HZ:
                break;
            case RES_1080i_50HZ:
                break;
            case RES_1080p_50Hz:
                break;
          default:
            res = RES_720p_50HZ;
                break;
        }

        Curr_Res = res;
        mResolution.setResolution(Curr_Res);

        return res;
    }

    public int DisplayM_GetCvbsResultion() {
        Curr_Cvbs_Res = mResolution.getCvbsResolution();
        DebugUtil.v(LTAG, "DisplayM_GetCvbsResultion:" + Curr_Cvbs_Res);
        return Curr_Cvbs_Res;
    }

    /**
     * Keeps RES_480_CVBS or RES_576_CVBS; any other value becomes RES_576_CVBS, which is stored
     * and returned.
     */
    public int DisplayM_SetCvbsResultion(int res) {

        DebugUtil.v(LTAG, "DisplayM_SetCvbsResultion :" + res);
        switch (res) {
            case RES_480_CVBS:
                break;
            case RES_576_CVBS:
                break;
            default:
                res = RES_576_CVBS;
                break;
        }
        Curr_Cvbs_Res = res;
        mResolution.setCvbsResolution(Curr_Cvbs_Res);
        return res;
    }
}
