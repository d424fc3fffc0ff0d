/*
 * Wraps the androidx Fragment so that each override first runs
 * Tracer.config().threadInfo().print(...) and then calls the matching super method, returning its
 * result unchanged. getLoaderManager is the only override that skips the trace. Lifecycle,
 * options-menu, context-menu, activity-result, transition and dump calls are all covered.
 * Extending this class instead of Fragment therefore gives a log of the order in which the
 * framework and other code call into the fragment, without changing what the base class does.
 * Bundles, Intents, attributes and Configurations are appended to the message through Dumper, and
 * other arguments through string concatenation.
 */
package aljx.android.util.debug;

import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class DebugFragment extends Fragment {

    /**
     * Fragments must keep a public no-argument constructor because the framework re-creates them
     * by reflection when restoring state. This trace therefore also appears on each such
     * re-instantiation, not only on explicit construction.
     */
    public DebugFragment() {
        Tracer.config().threadInfo()
                .print();
    }

    @Override
    public String toString() {
        // Because toString is traced, any string concatenation of this fragment, including one
        // inside another trace message, adds an extra trace entry before the text is produced.
        Tracer.config().threadInfo()
                .print();
        return super.toString();
    }

    @Override
    public void setArguments(Bundle args) {
        // In every override here the trace runs before super. A call is therefore logged even if
        // the base implementation then throws, and entries appear in call order rather than
        // completion order.
        Tracer.config().threadInfo()
                .print();
        super.setArguments(args);
    }

    @Override
    public void setInitialSavedState(SavedState state) {
        Tracer.config().threadInfo()
                .print();
        super.setInitialSavedState(state);
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        Tracer.config().threadInfo()
                .print();
        super.setTargetFragment(fragment, requestCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden is not included in the message, so only the fact of the change is logged.
        Tracer.config().threadInfo()
                .print();
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setRetainInstance(boolean retain) {
        Tracer.config().threadInfo()
                .print();
        super.setRetainInstance(retain);
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // The leading newline puts the argument on its own line beneath the trace header; most
        // arguments below follow the same pattern.
        Tracer.config().threadInfo()
                .print("\nhasMenu=" + hasMenu);
        super.setHasOptionsMenu(hasMenu);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        Tracer.config().threadInfo()
                .print("\nmenuVisible=" + menuVisible);
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracer.config().threadInfo()
                .print("\nisVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean getUserVisibleHint() {
        // Getters are traced too, so every read of the hint, by the framework or by other code,
        // adds a log entry.
        Tracer.config().threadInfo()
                .print();
        return super.getUserVisibleHint();
    }

    @Override
    public LoaderManager getLoaderManager() {
        // The only override without a trace; it returns the base LoaderManager as is.
        return super.getLoaderManager();
    }

    @Override
    public void startActivity(Intent intent) {
        // The Intent goes through Dumper rather than Intent.toString, so its formatting follows
        // Dumper.
        Tracer.config().threadInfo()
                .print("\nintent=" + Dumper.dump(intent));
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Tracer.config().threadInfo()
                .print("\nintent=" + Dumper.dump(intent) + "\nrequestCode = " + requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is logged as a raw int. With the standard Activity constants, a cancelled
        // result prints resultCode = 0 and a successful one prints resultCode = -1.
        Tracer.config().threadInfo()
                .print("\nrequestCode = " + requestCode + "\nresultCode = " + resultCode + "\ndata=" + Dumper.dump(data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        Tracer.config().threadInfo()
                .print("\nsavedInstanceState=" + Dumper.dump(savedInstanceState));
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        // Reached only when the fragment is declared in a layout, which is why attrs is available;
        // fragments added in code never produce this entry.
        Tracer.config().threadInfo()
                .print("\nactivity=" + Dumper.dump(activity) + "\nattrs=" + Dumper.dump(attrs) + "\nsavedInstanceState=" + Dumper.dump(savedInstanceState));
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        Tracer.config().threadInfo()
                .print("\nactivity=" + Dumper.dump(activity));
        super.onAttach(activity);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Unlike most messages here, these three values share one line, separated by spaces.
        Tracer.config().threadInfo()
                .print("\ntransit=" + transit + " enter = " + enter + " nextAnim = " + nextAnim);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is null on first creation and non-null when the fragment is being
        // restored, so the dump shows which case this is.
        Tracer.config().threadInfo()
                .print("\nsavedInstanceState=" + Dumper.dump(savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout ID reaches the base constructor, so super.onCreateView returns null and the
        // fragment has no view unless a subclass overrides this method. inflater and container are
        // printed with toString, not Dumper.
        Tracer.config().threadInfo()
                .print("\ninflater=" + inflater + " container = " + container + " savedInstanceState=" + Dumper.dump(savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Tracer.config().threadInfo()
                .print("\nview=" + view + " savedInstanceState=" + Dumper.dump(savedInstanceState));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View getView() {
        Tracer.config().threadInfo()
                .print();
        return super.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Tracer.config().threadInfo()
                .print("\nsavedInstanceState=" + Dumper.dump(savedInstanceState));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Tracer.config().threadInfo()
                .print("\nsavedInstanceState=" + Dumper.dump(savedInstanceState));
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        Tracer.config().threadInfo()
                .print();
        super.onStart();
    }

    @Override
    public void onResume() {
        Tracer.config().threadInfo()
                .print();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This message and the one in onConfigurationChanged lack the leading newline, so the
        // value follows the trace header directly.
        Tracer.config().threadInfo()
                .print("outState = " + Dumper.dump(outState));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The Configuration goes through Dumper here, while AppCallbackTracer prints the
        // application-level one with toString.
        Tracer.config().threadInfo()
                .print("newConfig = " + Dumper.dump(newConfig));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        Tracer.config().threadInfo()
                .print();
        super.onPause();
    }

    @Override
    public void onStop() {
        Tracer.config().threadInfo()
                .print();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        Tracer.config().threadInfo()
                .print();
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        Tracer.config().threadInfo()
                .print();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Tracer.config().threadInfo()
                .print();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Tracer.config().threadInfo()
                .print();
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The framework calls this only after setHasOptionsMenu(true); without that earlier call,
        // this entry does not appear.
        Tracer.config().threadInfo()
                .print("\nmenu = " + menu + " inflater = " + inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Tracer.config().threadInfo()
                .print("\nmenu = " + menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        Tracer.config().threadInfo()
                .print();
        super.onDestroyOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base method returns false, meaning the item is not consumed, and that value is
        // passed back unchanged.
        Tracer.config().threadInfo()
                .print("\nitem = " + item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        Tracer.config().threadInfo()
                .print("\nmenu = " + menu);
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Tracer.config().threadInfo()
                .print("\nmenu = " + menu + " v = " + v + " menuInfo = " + menuInfo);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void registerForContextMenu(View view) {
        // The base call makes this fragment the view's context-menu listener, so a later
        // onCreateContextMenu entry for that view depends on this call.
        Tracer.config().threadInfo()
                .print("\nview = " + view);
        super.registerForContextMenu(view);
    }

    @Override
    public void unregisterForContextMenu(View view) {
        Tracer.config().threadInfo()
                .print("\nview = " + view);
        super.unregisterForContextMenu(view);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Tracer.config().threadInfo()
                .print("\nitem = " + item);
        return super.onContextItemSelected(item);
    }

    @Override
    public void setEnterSharedElementCallback(SharedElementCallback callback) {
        Tracer.config().threadInfo()
                .print("\ncallback = " + callback);
        super.setEnterSharedElementCallback(callback);
    }

    @Override
    public void setExitSharedElementCallback(SharedElementCallback callback) {
        Tracer.config().threadInfo()
                .print("\ncallback = " + callback);
        super.setExitSharedElementCallback(callback);
    }

    @Override
    public void setEnterTransition(Object transition) {
        // Transitions are typed as Object and only printed with toString; a null value appears as
        // "null".
        Tracer.config().threadInfo()
                .print("\ntransition = " + transition);
        super.setEnterTransition(transition);
    }

    @Override
    public Object getEnterTransition() {
        Tracer.config().threadInfo()
                .print();
        return super.getEnterTransition();
    }

    @Override
    public void setReturnTransition(Object transition) {
        Tracer.config().threadInfo()
                .print("\ntransition = " + transition);
        super.setReturnTransition(transition);
    }

    @Override
    public Object getReturnTransition() {
        // When no return transition was set, the base getter falls back to getEnterTransition,
        // which is the traced override above, so one call can log two entries.
        // getReenterTransition and getSharedElementReturnTransition fall back the same way to
        // their exit and shared-element enter counterparts.
        Tracer.config().threadInfo()
                .print();
        return super.getReturnTransition();
    }

    @Override
    public void setExitTransition(Object transition) {
        Tracer.config().threadInfo()
                .print("\ntransition = " + transition);
        super.setExitTransition(transition);
    }

    @Override
    public Object getExitTransition() {
        Tracer.config().threadInfo()
                .print();
        return super.getExitTransition();
    }

    @Override
    public void setReenterTransition(Object transition) {
        Tracer.config().threadInfo()
                .print("\ntransition = " + transition);
        super.setReenterTransition(transition);
    }

    @Override
    public Object getReenterTransition() {
        Tracer.config().threadInfo()
                .print();
        return super.getReenterTransition();
    }

    @Override
    public void setSharedElementEnterTransition(Object transition) {
        Tracer.config().threadInfo()
                .print("\ntransition = " + transition);
        super.setSharedElementEnterTransition(transition);
    }

    @Override
    public Object getSharedElementEnterTransition() {
        Tracer.config().threadInfo()
                .print();
        return super.getSharedElementEnterTransition();
    }

    @Override
    public void setSharedElementReturnTransition(Object transition) {
        Tracer.config().threadInfo()
                .print("\ntransition = " + transition);
        super.setSharedElementReturnTransition(transition);
    }

    @Override
    public Object getSharedElementReturnTransition() {
        Tracer.config().threadInfo()
                .print();
        return super.getSharedElementReturnTransition();
    }

    @Override
    public void setAllowEnterTransitionOverlap(boolean allow) {
        Tracer.config().threadInfo()
                .print("\nallow = " + allow);
        super.setAllowEnterTransitionOverlap(allow);
    }

    @Override
    public boolean getAllowEnterTransitionOverlap() {
        Tracer.config().threadInfo()
                .print();
        return super.getAllowEnterTransitionOverlap();
    }

    @Override
    public void setAllowReturnTransitionOverlap(boolean allow) {
        Tracer.config().threadInfo()
                .print("\nallow = " + allow);
        super.setAllowReturnTransitionOverlap(allow);
    }

    @Override
    public boolean getAllowReturnTransitionOverlap() {
        Tracer.config().threadInfo()
                .print();
        return super.getAllowReturnTransitionOverlap();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // The trace is printed before the base class writes the fragment's state to writer, and
        // neither prefix nor args are included in it.
        Tracer.config().threadInfo()
                .print();
        super.dump(prefix, fd, writer, args);
    }
}
