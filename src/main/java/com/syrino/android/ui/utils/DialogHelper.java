/*
 * Builds and shows short modal prompts on SmallDialog, mostly by creating a dialog, filling a list
 * of titled actions or using the SmallDialog builder, and then calling show. The retry and error
 * overloads convert resource ids or plain strings into MNString and delegate to one MNString
 * overload, so each of those paths ends in a single method. Results reach callers through the
 * action objects attached to buttons, or through a dismiss listener added before show.
 * showItemLockedDialog chooses its message from the current screen and the course's unlock data,
 * counting calendar days until the unlock date.
 */
package com.syrino.android.ui.utils;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.app.time.TimeWizard;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.chat.fragments.ChatErrorConsumer;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.features.profile.screens.SearchLocationAction;
import com.syrino.android.features.search.screens.SearchFragment;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialog;
import com.syrino.android.ui.fragments.MBFragment;

import app.dispatch11.DeferredAction;
import app.dispatch11.TaggedAction;

import app.actions6.DeferredCallbackAction;

import app.callbacks.dispatch.SwitchAction;
import app.callbacks.dispatch.SwitchRunnable;

import app.payments.bundles.PlanAboutDismissHandler;

import app.feed.callbacks.SwitchingDialogAction;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch3.MultiAction;

import org.apache.commons.lang3.StringUtils;

import app.dispatch13.DispatchAction;

import app.actions8.OpenSettingsAction;

import app.dispatch8.SwitchConsumer;

import app.actions10.ConditionalDismissListener;
import app.actions10.TypeChoiceAction;

/**
 * Class containing helper functions for showing one-off alerts/dialogs.
 */
@Deprecated
@SuppressLint ("WrongConstant")
public class DialogHelper
{
	public static final String SAVE = "save";

	// The dialog is created before the action list because the Yes action is given both onOkay and
	// the dialog itself. The No action runs onCancel directly, with no wrapper.
	public static void showSaveCommentDraftDialog (MNAction onOkay, MNAction onCancel)
	{
		SmallDialog savingCommentAlert = new SmallDialog ();
		ArrayList<ActionWithTitle> actions = new ArrayList<> ();

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.no),
		                                  onCancel));

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.yes),
		                                  new SwitchingDialogAction (onOkay, savingCommentAlert)));

		savingCommentAlert.show (MNString.fromStringRes (R.string.confirm_abandon_changes),
		                         null,
		                         null,
		                         actions);
	}

	// One AtomicBoolean is handed to both button actions and to the dismiss listener, so whatever
	// a button records in it can be read by the listener when the dialog closes. onCompleted is
	// passed only to the listener, never to a button.
	public static void showSaveConfirmDialog (MNConsumer<Intent> onCompleted)
	{
		SmallDialog confirmSaveAlert = new SmallDialog ();
		ArrayList<ActionWithTitle> actions = new ArrayList<> ();

		AtomicBoolean saveConfirmed = new AtomicBoolean ();

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.dont_save),
		                                  new DeferredAction (saveConfirmed, 9)));

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.save),
										  new MultiAction (6, saveConfirmed, confirmSaveAlert)));

		// The listener is attached before show, so it is already in place for any dismissal of the
		// dialog.
		confirmSaveAlert.addOnDismissListener (new ConditionalDismissListener (saveConfirmed, onCompleted));

		confirmSaveAlert.show (MNString.fromStringRes (R.string.confirm_save_changes),
							   null,
							   null,
							   actions);
	}

	// Resolves the three string resource ids to MNString and delegates to the MNString overload.
	public static void showRetryDialog (@StringRes int title,
	                                    @StringRes int subtitle,
	                                    @StringRes int actionTitle,
	                                    MNConsumer<MNConsumer<Boolean>> onRetry)
	{
		showRetryDialog (MNString.fromStringRes (title),
					     MNString.fromStringRes (subtitle),
		                 MNString.fromStringRes (actionTitle),
		                 onRetry);
	}

	// Wraps plain strings as MNString and delegates to the MNString overload, which builds the
	// dialog.
	public static void showRetryDialog (String title,
	                                    String subtitle,
	                                    String actionTitle,
	                                    MNConsumer<MNConsumer<Boolean>> onRetry)
	{
		showRetryDialog (MNString.fromString (title),
		                 MNString.fromString (subtitle),
		                 MNString.fromString (actionTitle),
		                 onRetry);
	}

	// Shows a title, a subtitle and a single gutter button. By its type, onRetry is handed an
	// MNConsumer<Boolean>, and it is passed to TypeChoiceAction together with the dialog it
	// belongs to.
	public static void showRetryDialog (MNString title,
	                                    MNString subtitle,
	                                    MNString actionTitle,
	                                    MNConsumer<MNConsumer<Boolean>> onRetry)
	{
		SmallDialog loadingDialog = new SmallDialog ();

		new SmallDialog.SmallDialogBuilder (loadingDialog)
			.withTitle (title)
	        .withSubtitle (subtitle)
			.withGutter (new ActionWithTitle (actionTitle, new TypeChoiceAction ((MNConsumer) onRetry, loadingDialog, 0)))
			.show ();
	}

	// onComplete is bound to dismissal rather than to a button: the listener forwards its argument
	// unchanged. Both buttons get actions that hold the dialog, so their outcome reaches
	// onComplete only through that dismissal.
	public static void showSavePaymentPrompt (MNConsumer<Intent> onComplete)
	{
		SmallDialog confirmSaveAlert = new SmallDialog ();

		SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder (confirmSaveAlert);

		confirmSaveAlert.addOnDismissListener (o -> onComplete.accept (o));
		builder
			.withTitle (MNString.fromStringRes (R.string.confirm_save_card))
			.addAction (new ActionWithTitle (MNString.fromStringRes (R.string.save),
			                                 new DispatchAction (confirmSaveAlert, 7)))
			.addAction (new ActionWithTitle (MNString.fromStringRes (R.string.continue_without_saving),
			                                 new DeferredCallbackAction (confirmSaveAlert,10)))
			.show ();
	}

	// Both buttons pass onAnswer to a DialogCallbackAction and differ only in the numeric
	// argument. The answer is therefore reported through the same callback whichever button is
	// pressed.
	public static void showCancelPurchasePrompt (MNConsumer<Boolean> onAnswer)
	{
		SmallDialog confirmSaveAlert = new SmallDialog ();

		ArrayList<ActionWithTitle> actions = new ArrayList<> ();

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.cancel),
		                                  new app.callbacks.dispatch.DialogCallbackAction (onAnswer,10)));

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.yes_sign_out),
		                                  new app.callbacks.dispatch.DialogCallbackAction (onAnswer,9)));

		confirmSaveAlert.show (MNString.fromStringRes (R.string.confirm_cancel_purchase),
		                       MNString.fromStringRes (R.string.confirm_cancel_purchase_description),
		                       null,
		                       actions);
	}

	// Informational alert with a single Okay button, whose TaggedAction is bound to this dialog.
	public static void showNoCardOnFileDialog ()
	{
		SmallDialog confirmSaveAlert = new SmallDialog ();

		ArrayList<ActionWithTitle> actions = new ArrayList<> ();

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.okay),
		                                  new TaggedAction (confirmSaveAlert,16)));

		confirmSaveAlert.show (MNString.fromStringRes (R.string.alert_no_card_on_file),
		                       MNString.fromStringRes (R.string.alert_no_card_on_file_description),
		                       null,
		                       actions);
	}

	// The permission's friendly name is formatted into the prompt template. Cancel runs an empty
	// action, and the second button opens settings. This uses the static SmallDialog.showDialog
	// instead of a dialog instance.
	public static void showPermissionDeniedDialog (DevicePermissionHandler.Permission permission)
	{
		ArrayList<ActionWithTitle> actions = new ArrayList<> ();

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.cancel),
		                                  RxUtil.getEmptyAction ()));

		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.go_to_settings),
		                                  new OpenSettingsAction (3)));

		SmallDialog.showDialog (MNString.fromStringRes (R.string.permission_denied_prompt_template,
		                                                permission.getFriendlyName ()),
		                        null,
		                        null,
		                        actions);
	}

	public static void showSpaceOnlyQuickPostsDialog (String postType)
	{
		SmallDialog confirmSaveAlert = new SmallDialog ();

		// The silo name for postType is looked up on the current Network. Its result fills the
		// template, and the Okay button does nothing beyond closing.
		MNString message = MNString.fromStringRes (R.string.space_only_create_quick_posts_template,
		                                           Network.current ().getSiloName (postType));

		ArrayList<ActionWithTitle> actions = new ArrayList<> ();
		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.okay),
		                                  RxUtil.getEmptyAction ()));

		confirmSaveAlert.show (message,
		                       null,
		                       null,
		                       actions);
	}

	// Later runs an empty action, while Notify me gets a DialogCallbackAction holding this dialog.
	public static void showPostNotificationDialog ()
	{
		SmallDialog notificationAlert = new SmallDialog ();

		ArrayList<ActionWithTitle> actions = new ArrayList<> ();
		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.later),
		                                  RxUtil.getEmptyAction ()));
		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.notify_me),
		                                  new app.callbacks.dispatch.DialogCallbackAction (notificationAlert, 9)));

		notificationAlert.show (MNString.fromStringRes (R.string.thanks_for_sharing),
		                        MNString.fromStringRes (R.string.receive_notification_prompt),
		                        null,
		                        actions);
	}

	// Defaults assume a move to a different type: the title names the target silo and the subtitle
	// names targetName. Two cases then override those defaults. With currentSilo "Course" and
	// targetSilo "Course", only the title changes to the same-type wording, and the targetName
	// subtitle is kept.
	public static void showPostMoveSpaceConfirmDialog (String currentSilo, String targetSilo, MNString targetName, MNConsumer<Boolean> callback)
	{
		SmallDialog notificationAlert = new SmallDialog ();

		MNString title = MNString.fromStringRes (R.string.moving_from_space_to_different_type_title_template,
		                                         Network.current().getSiloName (targetSilo));

		MNString message = MNString.fromStringRes (R.string.moving_from_space_to_space_subtitle_template, targetName);

		// This case is tested first, so a move to "Network" always gets network wording, even if
		// currentSilo is also "Network". It also replaces the subtitle with one that takes no
		// argument.
		if (targetSilo.equals ("Network"))
		{
			title = MNString.fromStringRes (R.string.moving_from_space_to_network_title_template,
			                                Network.current().getSiloName (currentSilo));
			message = MNString.fromStringRes (R.string.moving_from_space_to_network_subtitle_template);
		}
		else if (currentSilo.equals (targetSilo))
		{
			title = MNString.fromStringRes (R.string.moving_from_space_to_same_type_title_template,
			                                Network.current().getSiloName (currentSilo));
		}

		ArrayList<ActionWithTitle> actions = new ArrayList<> ();
		// Cancel answers false inline. Move hands the callback to SwitchRunnable instead.
		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.cancel),
		                                  () -> callback.accept (false)));
		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.move),
		                                  new SwitchRunnable (callback, 11)));

		notificationAlert.show (title,
		                        message,
		                        null,
		                        actions);
	}

	public static void showErrorDialog (CommandError error)
	{
		// StringUtils.isNotBlank is false for null, empty and whitespace-only text. A null error
		// or a message such as "  " therefore falls back to the generic try-again string.
		if (error == null || !StringUtils.isNotBlank (error.getMessage ()))
		{
			showErrorDialog (R.string.error_try_again);
			return;
		}

		showErrorDialog (error.getMessage ());
	}

	// Both int overloads resolve the resource id and reach the MNString overload; this one
	// supplies an empty action.
	public static void showErrorDialog (@StringRes int message)
	{
		showErrorDialog(MNString.fromStringRes (message), RxUtil.getEmptyAction ());
	}

	public static void showErrorDialog (@StringRes int message, MNAction action)
	{
		showErrorDialog(MNString.fromStringRes (message), action);
	}

	// Both String overloads wrap the text as MNString; this one supplies an empty action.
	public static void showErrorDialog (String message)
	{
		showErrorDialog(message, RxUtil.getEmptyAction ());
	}

	public static void showErrorDialog (String message, MNAction action)
	{
		showErrorDialog(MNString.fromString (message), action);
	}

	public static void showErrorDialog (MNString message, MNAction action)
	{
		// Blank text shows nothing at all, and the caller's action is not attached in that case.
		if (message.isBlank ())
			return;

		SmallDialog errorAlert = new SmallDialog ();

		ArrayList<ActionWithTitle> actions = new ArrayList<> ();
		// The Okay button itself runs an empty action. The caller's action is instead given to
		// PlanAboutDismissHandler on the dismiss listener, tying it to the dialog closing.
		actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.okay), RxUtil.getEmptyAction()));

		errorAlert.addOnDismissListener (new PlanAboutDismissHandler (action,1));

		errorAlert.show (MNString.fromStringRes (R.string.something_went_wrong),
		                 message,
		                 null,
		                 actions);
	}

	// Title-only variant with an Okay gutter button and no course lookup.
	public static void showItemLockedDialog ()
	{
		new SmallDialog.SmallDialogBuilder ()
			.withTitle (R.string.error_item_locked)
			.withGutter (new ActionWithTitle (R.string.okay))
			.show ();
	}

	// Three cases are checked in order. On a SearchFragment, the space is refreshed behind a dark
	// loading dialog and no message is built here. A post with a time unlock gets a date-based
	// message. Any other post is locked until the previous item is completed.
	public static void showItemLockedDialog (long spaceId, long postid, String itemSilo)
	{
		if (FragmentNavigator.getCurrentFragment () instanceof SearchFragment)
		{
			MBFragment         searchFragment = FragmentNavigator.getCurrentFragment ();
			LoadingDialog.showDark ();

			// The current fragment is passed as the refresh owner. The outcome is handled by
			// SwitchConsumer and ChatErrorConsumer, not by this method.
			FlexSpace.Companion.refresh (searchFragment,
			                             spaceId,
			                             new SwitchConsumer (6),
			                             new ChatErrorConsumer (4));
		}
		else if (FlexSpace.get (spaceId).getCourseFeature ().isPostTimeUnlock (postid))
		{
			SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder ();

			String unlockString  = FlexSpace.get (spaceId)
			                            .getCourseFeature ()
			                            .getPostUnlockDate (postid);

			ZonedDateTime unlockDate             = StringKt.parseAsISO8601 (unlockString);
			// This counts calendar days from the local current date-time to the unlock date. A
			// value of 0 uses the today template with the time of day, and 1 uses the tomorrow
			// template with month-day and time.
			int           calendarDaysUntilToday = TimeWizard.calendarDaysBetween(TimeWizard.INSTANCE.getLocalDateTime (), unlockDate);

			MNString unlockMessage;

			if (calendarDaysUntilToday == 0)
			{
				unlockMessage = MNString.fromStringRes (R.string.coursework_will_unlock_today_template,
				                                        FlexSpace.get (spaceId)
				                                             .getCourseFeature ()
				                                             .getPostSiloPart (itemSilo, SiloData.SiloPart.SINGULAR),
				                                        TimeKeeper.getTimeOfDay (unlockString));
			}
			else if (calendarDaysUntilToday == 1)
			{
				unlockMessage = MNString.fromStringRes (R.string.coursework_will_unlock_tomorrow_template,
				                                        FlexSpace.get (spaceId)
				                                             .getCourseFeature ()
				                                             .getPostSiloPart (itemSilo, SiloData.SiloPart.SINGULAR),
				                                        TimeKeeper.formatISO8601 (DateTimeFormat.LOCALIZED_MONTH_DAY, unlockString),
				                                        TimeKeeper.getTimeOfDay (unlockString));
			}
			else
			{
				// Math.max keeps the countdown at least 1: a past unlock date giving -3 is shown
				// as getDaysAsText(1), while 5 stays 5.
				String timeCountdown = TimeKeeper.getDaysAsText (Math.max (1, calendarDaysUntilToday));

				unlockMessage = MNString.fromStringRes (R.string.coursework_will_unlock_in_template,
				                                        FlexSpace.get (spaceId)
				                                             .getCourseFeature ()
				                                             .getPostSiloPart (itemSilo, SiloData.SiloPart.SINGULAR),
				                                        timeCountdown,
				                                        TimeKeeper.formatISO8601 (DateTimeFormat.LOCALIZED_MONTH_DAY, unlockString),
				                                        TimeKeeper.getTimeOfDay (unlockString));
			}

			builder
				.withSubtitle (unlockMessage)
				.withGutter (new ActionWithTitle (R.string.okay))
				.show ();
		}
		else
		{
			SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder ();

			// The course feature is fetched once here, and both silo parts are read from it.
			Course<?> courseFeature = FlexSpace.get (spaceId).getCourseFeature ();

			builder
				.withSubtitle (MNString.fromStringRes (R.string.coursework_will_unlock_after_previous_completed_template,
				                                       courseFeature.getPostSiloPart (itemSilo, SiloData.SiloPart.SINGULAR),
				                                       courseFeature.getLessonSiloPart (SiloData.SiloPart.SINGULAR)))
				.withGutter (new ActionWithTitle (R.string.okay))
				.show ();
		}
	}

	public static void showCourseJoinPopup (FlexSpace space)
	{
		SmallDialog.SmallDialogBuilder builder = new SmallDialog.SmallDialogBuilder ();

		// The singular lesson silo name fills whichever template is chosen.
		String silo = space.getCourseFeature ().getLessonSiloPart (SiloData.SiloPart.SINGULAR);

		MNString message = MNString.fromStringRes (R.string.join_course_to_access_lesson_template, silo);

		// Paid spaces replace the join wording with purchase wording, using the same silo
		// argument.
		if (space.isPaid ())
		{
			message = MNString.fromStringRes (R.string.purchase_course_to_access_lesson_template, silo);
		}

		builder
			.withSubtitle (message)
			.withGutter (new ActionWithTitle (R.string.okay))
			.show ();
	}

	public static void showCourseMoreDialog (FlexSpace space, CourseItemCard item)
	{
		// Only overview, section and lesson items get a dialog; any other item shows nothing.
		if (item.isCourseOverview () || item.isCourseSection () || item.isCourseLesson ())
		{
			SmallDialog smallDialog = new SmallDialog ();

			SearchLocationAction action = new SearchLocationAction (1, space, item);

			ArrayList<ActionWithTitle> actions = new ArrayList<>();

			// Edit is offered only to hosts or moderators, or to the post's author. Otherwise the
			// dialog is shown with an empty action list.
			if (User.current ().isHostOrModerator ()||
				item.isCurrentUserPost ())
			{
				actions.add (new ActionWithTitle (MNString.fromStringRes (R.string.edit),
												  new SwitchAction (5,
				                                                    action,
				                                                    smallDialog)));
			}

			smallDialog.show (actions);
		}
	}
}
