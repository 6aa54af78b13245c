package stubs.box;

import android.app.MboxOutputModeManager;
import android.app.SystemWriteManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ethernet.EthernetManager;
import android.net.pppoe.PppoeManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the box firmware under Robolectric: puts its services into a Context under the
 * names that the library looks up, so that the library's own getSystemService calls find them.
 */
public final class BoxFirmware {
    public final SystemWriteManager systemWrite = new SystemWriteManager();
    public final MboxOutputModeManager outputMode = new MboxOutputModeManager();
    public final EthernetManager ethernet = new EthernetManager();
    public final PppoeManager pppoe = new PppoeManager();

    /** Installs a new box's services into the context (an Application or an Activity). */
    public static BoxFirmware install(Context context) {
        BoxFirmware box = new BoxFirmware();
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ShadowContextImpl contextImpl = Shadow.extract(context);
        contextImpl.setSystemService("system_write", box.systemWrite);
        contextImpl.setSystemService("mbox_outputmode_service", box.outputMode);
        contextImpl.setSystemService("ethernet", box.ethernet);
        contextImpl.setSystemService("pppoe", box.pppoe);
        return box;
    }
}
