/*
 * Base class for fragments that sends view taps and list-item taps to abstract hooks, which
 * subclasses implement. When its view is created, it locks the host activity to portrait, may drop
 * the title bar, and registers the activity with SysApplication. It records a lifecycle code in
 * activityState as the fragment resumes, pauses, stops and is destroyed. On destroy it passes the
 * host activity to AppManager.
 */
package com.fenmebex.kangxulaile.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.fenmebex.util.AppLog;
import com.fenmebex.util.AppManager;
import com.fenmebex.util.SysApplication;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_STOP = 1;
    private static final int ACTIVITY_PAUSE = 2;
    private static final int ACTIVITY_DESTROY = 3;

    private boolean mAllowFullScreen = true;
    /**
     * Holds one of the four codes above. Before the first onResume it reads 0, the field default,
     * which is the same value as ACTIVITY_RESUME.
     */
    public int activityState;

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.mAllowFullScreen = allowFullScreen;
    }

    public abstract void initWidget();

    public abstract void widgetClick(View v);

    public abstract void widgetItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onClick(View v) {
        // Every click is forwarded unchanged, so a subclass tells views apart inside widgetClick,
        // for example by view id.
        widgetClick(v);
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        widgetItemClick(parent, view, position, id);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.state(getClass().getName(), "---------onCreat ");
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature only takes effect before the window's decor view exists, and
        // peekDecorView returns null until then. So the title bar is dropped only when no content
        // has been set yet; otherwise the request is skipped.
        if (mAllowFullScreen && getActivity().getWindow().peekDecorView() == null)
            getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        SysApplication.getInstance().addActivity(getActivity());
        initWidget();

        // The support Fragment's own implementation returns null, so a subclass that needs a
        // layout must override this method and inflate its own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityState = ACTIVITY_RESUME;
        AppLog.state(getClass().getName(), "---------onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        activityState = ACTIVITY_STOP;
        AppLog.state(getClass().getName(), "---------onStop ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause comes before stop, so once the fragment leaves the screen activityState ends at
        // ACTIVITY_STOP, not ACTIVITY_PAUSE.
        activityState = ACTIVITY_PAUSE;
        AppLog.state(getClass().getName(), "---------onPause ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityState = ACTIVITY_DESTROY;
        AppLog.state(getClass().getName(), "---------onDestroy ");

        // Runs after super.onDestroy and the log line, with the activity that getActivity returns
        // at that point.
        AppManager.getAppManager().finishActivity(getActivity());
    }


}
