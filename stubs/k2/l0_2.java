/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package k2;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import i3.b_2;

/** The offline ping sender's scheduler: it keeps what it is asked to send. */
public class l0_2 {
    public final List<b_2<?>> sent = new ArrayList<>();

    public void zze(b_2<?> wrapper) throws RemoteException {
        sent.add(wrapper);
    }
}
