/*
 * A focusable, terminal-like view. Key presses are collected in inputBuffer and, when echo is on,
 * mirrored into outputBuffer, which is rendered into the bound TextView after every change. Enter
 * moves the buffered line into a bounded history, writes a newline and then passes the line to
 * inputHandler. Keys that yield no printable character go to otherHandler. Every write, deletion
 * and clear goes through refreshOutput, which also schedules a scroll to the end when autoScroll
 * is set.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNBiResponder;
import com.syrino.android.models.utils.SpannedBuffer;
import com.syrino.android.models.utils.StringUtil;

import java.util.ArrayList;

@SuppressWarnings ({"unused"})
public class ConsoleView extends FrameLayout
{
    // Maximum number of stored lines; adding the 129th line drops the oldest.
    public static final int HISTORY_SIZE = 128;

    // When false, dispatchKeyEvent skips all console handling and passes every key to the parent
    // FrameLayout.
    public boolean inputEnabled = true;
    // When true, typed characters, backspaces, cleared input and restored history are mirrored in
    // the output.
    public boolean echoEnabled  = true;
    public boolean autoScroll   = true;

    //////////////////////////////////////////////////////////////////////

    public final SpannedBuffer outputBuffer = new SpannedBuffer();
    // Holds the line typed since the last Enter; it is emptied before inputHandler runs.
    public final StringBuilder inputBuffer  = new StringBuilder();

    @BindView (R.id.console_output) TextView mTextOutput;
    
    //////////////////////////////////////////////////////////////////////

    public MNBiConsumer<ConsoleView, String>      inputHandler;
    // Receives the key code of any key-down that yields no printable character; its Boolean result
    // decides whether the event counts as handled.
    public MNBiResponder<Boolean, ConsoleView, Integer> otherHandler;
    public Unbinder                               unbinder;

    //////////////////////////////////////////////////////////////////////

    public final ArrayList history = new ArrayList();

    //////////////////////////////////////////////////////////////////////

    public ConsoleView(Context context) {
        this(context, null);
    }

    public ConsoleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsoleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ConsoleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    //////////////////////////////////////////////////////////////////////

    public final void initViews(Context context)
    {
        // The layout is inflated into this view and then bound, so mTextOutput is usable only
        // after this line.
        View inflate = View.inflate(context, R.layout.console_view, this);
        unbinder = ButterKnife.bind(this, inflate);

        mTextOutput.setMovementMethod(new ScrollingMovementMethod());
        // Long lines scroll sideways instead of wrapping.
        mTextOutput.setHorizontallyScrolling(true);

        // The view must be focusable so that key events reach dispatchKeyEvent.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public final void refreshOutput()
    {
        outputBuffer.printToTextView(mTextOutput);

        if (autoScroll)
        {
            // Posted so that the scroll runs after the TextView has taken the new text.
            post(() -> scrollToEnd(this));
        }
    }

    public static void scrollToEnd(ConsoleView view)
    {
        TextView textOutput = view.mTextOutput;
        textOutput.bringPointIntoView(textOutput.length() - 1);
    }

    //////////////////////////////////////////////////////////////////////

    public ConsoleView deleteFromEnd(int length)
    {
        // Removes the last length characters. Echoed input is erased this way, so it must still be
        // at the end of the buffer.
        outputBuffer.delete(outputBuffer.length() - length, outputBuffer.length());
        refreshOutput();
        return this;
    }

    public ConsoleView clear()
    {
        outputBuffer.clear();
        refreshOutput();
        return this;
    }

    public ConsoleView clearHistory()
    {
        history.clear();
        return this;
    }

    public ConsoleView clearInput()
    {
        if (inputBuffer.length() > 0)
        {
            // With echo off, none of the input was written, so only the buffer is reset.
            if (echoEnabled) deleteFromEnd(inputBuffer.length());
            inputBuffer.setLength(0);
        }

        return this;
    }

    public ConsoleView scrollToEnd()
    {
        post(() -> scrollToEnd(this));
        return this;
    }

    //////////////////////////////////////////////////////////////////////

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean didHandleKeyEvent = false;

        // Only key-down events are handled here, so each press is processed once; key-up events go
        // straight to super.
        if (inputEnabled && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            int keyCode = event.getKeyCode();

            switch (keyCode)
            {
                case 160: // numeric-enter
                case KeyEvent.KEYCODE_ENTER:
                    // An empty Enter is still consumed, but it adds no history entry and writes
                    // nothing.
                    if (inputBuffer.length() > 0)
                    {
                        String input = inputBuffer.toString();

                        history.add(input);
                        // Example: with 128 entries, the next add makes the size 129 and removes
                        // index 0, the oldest line.
                        if (history.size() > HISTORY_SIZE) history.remove(0);

                        // The buffer is emptied and the newline written before the handler runs,
                        // so anything the handler writes starts on a fresh line.
                        inputBuffer.setLength(0);
                        writeLine();
                        if (inputHandler != null) inputHandler.accept(this, input);
                    }
                    didHandleKeyEvent = true;
                    break;

                case KeyEvent.KEYCODE_DEL:
                    if (inputBuffer.length() > 0)
                    {
                        // Removes the echoed character first, then the buffered one; each is the
                        // last character of its buffer.
                        if (echoEnabled) deleteFromEnd(1);
                        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    }
                    didHandleKeyEvent = true;
                    break;

                default:
                {
                    // Keys with no character mapping yield 0 from getUnicodeChar.
                    char ch = (char) event.getUnicodeChar();
                    if (StringUtil.isPrintableChar(ch))
                    {
                        inputBuffer.append(ch);
                        if (echoEnabled) write(ch);
                    } else {
                        // Check if there's another handler registered for the key code.
                        if (otherHandler != null)
                        {
                            didHandleKeyEvent = otherHandler.accept(this, event.getKeyCode());
                        }
                    }
                }
            }
        }

        // Anything the console did not claim goes to normal FrameLayout dispatch, and so does
        // every event when input is disabled.
        if (!didHandleKeyEvent)
        {
            didHandleKeyEvent = super.dispatchKeyEvent(event);
        }

        return didHandleKeyEvent;
    }

    //////////////////////////////////////////////////////////////////////

    public ConsoleView write(Object value)
    {
        outputBuffer.append(value);
        refreshOutput();
        return this;
    }

    public ConsoleView write(SpannableString value)
    {
        outputBuffer.append(value);
        refreshOutput();
        return this;
    }

    public ConsoleView writeLine()
    {
        outputBuffer.append("\n");
        refreshOutput();
        return this;
    }

    public ConsoleView writeLine(Object value)
    {
        outputBuffer.append(value).append("\n");
        refreshOutput();
        return this;
    }

    public ConsoleView writeLine(SpannableString value)
    {
        outputBuffer.append(value).append("\n");
        refreshOutput();
        return this;
    }

    //////////////////////////////////////////////////////////////////////

    public CharSequence getHistoryEntry(int entry)
    {
        // Entry 0 is the newest line: with history [a, b, c], entry 0 gives c and entry 2 gives a.
        // Out-of-range entries return null.
        return entry >= 0 && entry < history.size()
                ? (CharSequence) history.get(history.size() - (entry + 1))
                : null;
    }

    public int getHistorySize() {
        return history.size();
    }

    public CharSequence getInputBuffer() {
        return inputBuffer.toString();
    }

    public CharSequence getText() {
        // Returns the rendered text as a plain String, so spans are dropped.
        return mTextOutput.getText().toString();
    }

    //////////////////////////////////////////////////////////////////////

    public ConsoleView inputFromText(String text)
    {
        // Appends as if typed, but without the printability filter, so any characters, including
        // newlines, enter the buffer.
        inputBuffer.append(text);
        if (echoEnabled) write(text);
        return this;
    }

    public ConsoleView restoreHistory(int entry)
    {
        if (!history.isEmpty())
        {
            // The current input is cleared even when the entry is out of range, which leaves an
            // empty line.
            clearInput();
            CharSequence line = getHistoryEntry(entry);
            if (line != null)
            {
                if (echoEnabled) write(line);
                inputBuffer.append(line);
            }
        }

        return this;
    }

    //////////////////////////////////////////////////////////////////////

    public ConsoleView setAutoScroll(boolean autoScroll)
    {
        this.autoScroll = autoScroll;
        return this;
    }

    public ConsoleView setEchoEnabled(boolean echoEnabled)
    {
        this.echoEnabled = echoEnabled;
        return this;
    }

    //////////////////////////////////////////////////////////////////////

    public ConsoleView setInputEnabled(boolean inputEnabled)
    {
        this.inputEnabled = inputEnabled;
        return this;
    }

    public ConsoleView setInputHandler(MNBiConsumer<ConsoleView, String> inputHandler)
    {
        this.inputHandler = inputHandler;
        return this;
    }

    public ConsoleView setOtherHandler(MNBiResponder<Boolean, ConsoleView, Integer> otherHandler)
    {
        this.otherHandler = otherHandler;
        return this;
    }
}
