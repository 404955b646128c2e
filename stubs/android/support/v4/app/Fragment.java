// Stand-in for support-v4's Fragment: the framework's android.app.Fragment under the support name.
package android.support.v4.app;

/**
 * Unlike support-v4's Fragment, this extends the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
