/*
 * Shows a crash report in a read-only console. show stores the throwable in the fragment arguments
 * under "exception" and displays the dialog through FragmentNavigator. onCreateView reads it back
 * and writes a header with the app name and full version info, then the exception text and stack
 * trace when one was given, then the logs collected by DebugHelper.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.ConsoleView;
import com.syrino.android.ui.views.CustomTextView;

public class CrashDialog extends MBDialog
{
    @BindView(R.id.console) ConsoleView mConsole;
    @BindView(R.id.exit_button) CustomTextView mExitButton;

    public static void show(Throwable throwable)
    {
        CrashDialog dialog = new CrashDialog();

        Bundle args = new Bundle();

        // A Throwable is Serializable, so it fits in the Bundle, and the key must match the one
        // read in onCreateView.
        args.putSerializable("exception", throwable);

        dialog.setArguments(args);

        FragmentNavigator.showDialog(dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.crash_fragment, container, false);

        //Bind views, register events
        mUnbinder = ButterKnife.bind(this, view);
        ViewHelper.setOnClickToViews(new ExitOnClickListener(), mExitButton);
        // The console is used for output only, with no echo of input, no typing and no automatic
        // scrolling.
        mConsole.setEchoEnabled(false);
        mConsole.setInputEnabled(false);
        mConsole.setAutoScroll(false);

        Throwable exception = null;

        // Missing arguments or a missing key leave exception null, and the dump then holds only
        // the header and the logs.
        if (getArguments() != null && getArguments().containsKey("exception"))
        {
            exception = (Throwable) getArguments().getSerializable("exception");
        }

        mConsole.writeLine("Application Crash Dump --------------------------------------------------------");
        mConsole.writeLine();
        mConsole.writeLine(String.format("%s (%s)", "Sample Studio", "com.example.samplestudio"));
        mConsole.writeLine(AppUtil.getFullVersionInfo());
        mConsole.writeLine();

        if (exception != null)
        {
            mConsole.writeLine("Dumping Exception -------------------------------------------------------------");
            mConsole.writeLine();
            mConsole.writeLine(exception.toString());
            mConsole.writeLine();
        }

        if (exception != null)
        {
            mConsole.writeLine("Stack Trace -------------------------------------------------------------------");
            mConsole.writeLine();
            // Log.getStackTraceString gives the whole trace as text, including any chained causes.
            mConsole.writeLine(Log.getStackTraceString(exception));
            mConsole.writeLine();
        }

        mConsole.writeLine("Dumping Logs ------------------------------------------------------------------");
        mConsole.writeLine();
        mConsole.writeLine(DebugHelper.getLogs());
        mConsole.writeLine();

        return view;
    }

    //region Instance Lifecycle

    @Override
    public void onStop()
    {
        super.onStop();
        // Hides the soft keyboard whenever the dialog stops, so it does not stay open over the
        // screen underneath.
        AppUtil.hideKeyboard();
    }

    //endregion
}
