/*
 * Small dialog whose content is a single SmallDialogFragment built from a title, a title style, a
 * subtitle with its alignment, a list of actions and a list of gutter actions. Callers never set
 * the fields directly: SmallDialogBuilder.show or one of the deprecated show methods packs the
 * values into an arguments Bundle under the key constants, then hands the dialog to
 * FragmentNavigator.showDialog. onCreate reads the Bundle back into the fields, and
 * onCreateInitialContainer passes them on to SmallDialogFragment.create. The arguments must
 * therefore be set before the dialog is created, and anything not in the Bundle falls back to the
 * value given in onCreate.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.StringRes;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.constants.TitleStyle;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.fragments.component.SimpleComponentFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmallDialog extends SmallContainerDialog implements Serializable
{
    /**
     * Argument keys shared by the writers (the builder and the deprecated show) and the reader
     * (onCreate); a key renamed on one side only makes that value silently fall back to its
     * default.
     */
    public static final String TITLE = "title";
    public static final String TITLE_STYLE = "title_style";
    public static final String SUBTITLE = "subtitle";
    public static final String SUBTITLE_JUSTIFY = "subtitle_justify";
    public static final String ACTIONS = "actions";
    public static final String GUTTER_ACTIONS = "gutter_actions";
    public static final String DISMISS_OUTSIDE_CLICK = "dismiss_outside_click";
    public static final String CANCEL_IF_GUTTER_EMPTY = "cancel_if_gutter_empty";

    //region Fields
    @TitleStyle private int           mTitleStyle;
    /**
     * Field defaults only matter until onCreate runs, which overwrites every field from the
     * arguments.
     */
    private MNString mTitle                      = MNString.EMPTY;
    private MNString mSubtitle                   = MNString.EMPTY;
    private int                       mSubtitleAlign;
    private List<ActionWithTitle>     mActions;
    private List<ActionWithTitle>     mDismissActions;
    /**
     * In the deprecated show path these two flags are copied into the Bundle from this instance,
     * so on a fresh instance they are always true.
     */
    private boolean                   mCancelIfGutterEmpty       = true;
    private boolean                   mAutoDismissOnOutsideClick = true;
    //endregion

    //region Public Methods
    @Override
    public boolean dismissOnOutsideClick()
    {
        // Backed by DISMISS_OUTSIDE_CLICK, so the value is the one from the arguments once
        // onCreate has run, and true before that.
        return mAutoDismissOnOutsideClick;
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each value comes from the arguments with the second argument as its fallback. For
        // example, the deprecated show never writes TITLE_STYLE or SUBTITLE_JUSTIFY, so those come
        // out as 0 and Gravity.CENTER.
        mTitle = getArgumentSafe(TITLE, MNString.EMPTY);
        mTitleStyle = getArgumentSafe(TITLE_STYLE, 0);
        mSubtitle = getArgumentSafe(SUBTITLE, MNString.EMPTY);
        mSubtitleAlign = getArgumentSafe(SUBTITLE_JUSTIFY, Gravity.CENTER);
        mCancelIfGutterEmpty = getArgumentSafe(CANCEL_IF_GUTTER_EMPTY, true);
        mAutoDismissOnOutsideClick = getArgumentSafe(DISMISS_OUTSIDE_CLICK, true);
        // An empty list is never written to the Bundle by either show path, so a dialog without
        // actions gets a fresh empty list here rather than null.
        mActions = getArgumentSafe(ACTIONS, new ArrayList<>());
        mDismissActions = getArgumentSafe(GUTTER_ACTIONS, new ArrayList<>());
    }
    //endregion

    @Override
    public SimpleComponentFragment onCreateInitialContainer()
    {
        // Uses the fields set in onCreate, so it has to run after onCreate or it sees the field
        // defaults (null action lists among them).
        return SmallDialogFragment.create(
                mTitle,
                mTitleStyle,
                mSubtitle,
                mSubtitleAlign,
                mCancelIfGutterEmpty,
                mActions,
                mDismissActions
        );
    }

    //region Deprecated
    @Deprecated
    public void show(List<ActionWithTitle> actions)
    {
        // Shows actions with no title or subtitle: the empty MNStrings fail the isNotBlank checks,
        // so neither is written, and a null gutter list is skipped.
        show(MNString.EMPTY, MNString.EMPTY, actions, null);
    }

    @Deprecated
    public void show(MNString title,
                     MNString subTitle,
                     List<ActionWithTitle> actions,
                     List<ActionWithTitle> gutterActions)
    {

        Bundle bundle = new Bundle();

        // Null or blank titles are left out of the Bundle, and onCreate then supplies
        // MNString.EMPTY.
        if (title != null && title.isNotBlank())
            bundle.putSerializable(TITLE, title);

        if (subTitle != null && subTitle.isNotBlank())
            bundle.putSerializable(SUBTITLE, subTitle);

        bundle.putBoolean(CANCEL_IF_GUTTER_EMPTY, mCancelIfGutterEmpty);
        bundle.putBoolean(DISMISS_OUTSIDE_CLICK, mAutoDismissOnOutsideClick);

        if (actions != null && !actions.isEmpty())
        {
            // Unlike the builder path, this path turns off auto-dismiss on each action before it
            // is stored.
            for (ActionWithTitle action : actions)
                action.setAutoDismiss(false);

            // The List is cast to Serializable, so a list type that is not Serializable throws
            // ClassCastException here, before anything is shown.
            bundle.putSerializable(ACTIONS, (Serializable) actions);
        }

        if (gutterActions != null && !gutterActions.isEmpty())
            bundle.putSerializable(GUTTER_ACTIONS, (Serializable) gutterActions);

        // Arguments are replaced wholesale, so any set earlier on this instance are discarded.
        setArguments(bundle);

        FragmentNavigator.showDialog(this);
    }

    @Deprecated
    public static void showDialog(String title,
                                  String subTitle,
                                  List<ActionWithTitle> actions,
                                  List<ActionWithTitle> gutterActions)
    {
        // Each call builds a new dialog, so the two flags go in as their defaults of true.
        new SmallDialog().show(title, subTitle, actions, gutterActions);
    }

    @Deprecated
    public void show(String title,
                     String subTitle,
                     List<ActionWithTitle> actions,
                     List<ActionWithTitle> gutterActions)
    {
        // A null String stays null, so the MNString overload leaves that key out, while a non-null
        // one is wrapped with MNString.fromString.
        show(
                title == null ? null : MNString.fromString(title),
                subTitle == null ? null : MNString.fromString(subTitle),
                actions,
                gutterActions
        );
    }

    @Deprecated
    public static void showDialog(MNString title,
                                  MNString subTitle,
                                  List<ActionWithTitle> actions,
                                  List<ActionWithTitle> gutterActions)
    {
        new SmallDialog().show(title, subTitle, actions, gutterActions);
    }
    //endregion

    //region Nested Classes
    public static final class SmallDialogBuilder
    {
        //region Fields
        @TitleStyle public   int               titleStyle;
        /**
         * Mutable settings that show() copies into the Bundle; every with method returns this so
         * calls can be chained.
         */
        public       MNString           title                = MNString.EMPTY;
        public       MNString           subtitle             = MNString.EMPTY;
        public       int                subtitleAlign        = Gravity.CENTER;
        public       boolean            cancelIfGutterEmpty  = true;
        public       boolean            autoDismissOnOutsideClick = true;
        /**
         * Final ArrayLists are both non-null and Serializable, so they can be put in the Bundle
         * without a cast.
         */
        public final ArrayList<ActionWithTitle>       actions              = new ArrayList<>();
        public final ArrayList<ActionWithTitle>       gutterActions        = new ArrayList<>();
        /**
         * Dialog that show() fills in; when no dialog was passed to the constructor, show()
         * creates a new SmallDialog.
         */
        public       SmallDialog mDialog;
        //endregion

        //region Constructors
        public SmallDialogBuilder() { }

        /**
         * Lets a caller supply its own SmallDialog instance, for example a subclass, to receive
         * the arguments.
         */
        public SmallDialogBuilder(SmallDialog dialog)
        {
            mDialog = dialog;
        }
        //endregion

        //region Public Methods
        public SmallDialogBuilder addAction(ActionWithTitle action)
        {
            // Actions added here keep their own auto-dismiss setting, since show() does not change
            // it.
            actions.add(action);
            return this;
        }

        public boolean hasActions()
        {
            return !actions.isEmpty();
        }

        public void show()
        {
            // A builder reused for a second show() targets the same dialog instance and replaces
            // its arguments.
            if (mDialog == null) mDialog = new SmallDialog();

            Bundle bundle = new Bundle();

            // Unlike the deprecated path, TITLE_STYLE and SUBTITLE_JUSTIFY are always written, so
            // builder values such as alignment reach onCreate even when left at their defaults.
            if (title.isNotBlank())
                bundle.putSerializable(TITLE, title);

            bundle.putInt(TITLE_STYLE, titleStyle);

            if (subtitle.isNotBlank())
                bundle.putSerializable(SUBTITLE, subtitle);

            bundle.putInt(SUBTITLE_JUSTIFY, subtitleAlign);
            bundle.putBoolean(CANCEL_IF_GUTTER_EMPTY, cancelIfGutterEmpty);
            bundle.putBoolean(DISMISS_OUTSIDE_CLICK, autoDismissOnOutsideClick);

            // Empty lists are left out, and onCreate then creates empty lists in their place.
            if (!HackUtil.isNullOrEmpty(actions))
                bundle.putSerializable(ACTIONS, actions);

            if (!HackUtil.isNullOrEmpty(gutterActions))
                bundle.putSerializable(GUTTER_ACTIONS, gutterActions);

            mDialog.setArguments(bundle);

            FragmentNavigator.showDialog(mDialog);
        }

        public SmallDialogBuilder withAutoDismissOnOutsideClick(boolean autoDismissOnOutsideClick)
        {
            this.autoDismissOnOutsideClick = autoDismissOnOutsideClick;
            return this;
        }

        public SmallDialogBuilder withCancelIfGutterEmpty(boolean cancelIfGutterEmpty)
        {
            this.cancelIfGutterEmpty = cancelIfGutterEmpty;
            return this;
        }

        public SmallDialogBuilder withGutter(ActionWithTitle gutterAction)
        {
            // Clears first, so only the last gutter set survives: withGutter(a) followed by
            // withGutter(b) leaves just [b].
            gutterActions.clear();
            gutterActions.add(gutterAction);
            return this;
        }

        public SmallDialogBuilder withGutters(ActionWithTitle enabledGutter,
                                              ActionWithTitle disabledGutter)
        {
            gutterActions.clear();
            // Order is kept as [enabled, disabled]; the pair replaces any gutter actions set
            // before.
            gutterActions.add(enabledGutter);
            gutterActions.add(disabledGutter);
            return this;
        }

        public SmallDialogBuilder withSubtitle(@StringRes int subtitleRes)
        {
            // Resource ids are wrapped as MNString, and the text is resolved from the id later
            // rather than here.
            return withSubtitle(MNString.fromStringRes(subtitleRes));
        }

        public SmallDialogBuilder withSubtitle(String subtitle)
        {
            this.subtitle = MNString.fromString(subtitle);
            return this;
        }

        public SmallDialogBuilder withSubtitle(MNString subtitle)
        {
            this.subtitle = subtitle;
            return this;
        }

        public SmallDialogBuilder withSubtitleAlignment(int alignment)
        {
            this.subtitleAlign = alignment;
            return this;
        }

        public SmallDialogBuilder withTitle(String title)
        {
            this.title = MNString.fromString(title);
            return this;
        }

        public SmallDialogBuilder withTitle(MNString title)
        {
            this.title = title;
            return this;
        }

        public SmallDialogBuilder withTitle(@StringRes int titleRes)
        {
            return withTitle(MNString.fromStringRes(titleRes));
        }

        public SmallDialogBuilder withTitleStyle(int titleStyle)
        {
            this.titleStyle = titleStyle;
            return this;
        }
        //endregion
    }
    //endregion
}
