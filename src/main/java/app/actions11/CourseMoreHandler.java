/*
 * Kotlin one-argument callback that opens the course "more" dialog, using the space and card of
 * the fragment it holds as they are when it is invoked rather than when it was built.
 */
package app.actions11;

import com.syrino.android.features.course.screens.CourseContentFragment;
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;
import com.syrino.android.ui.utils.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CourseMoreHandler implements Function1 {
    public final CourseContentFragment fragment;

    public CourseMoreHandler(CourseContentFragment courseContentFragment) {
        this.fragment = courseContentFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not an IconGutterModel makes this cast throw.
        IconGutterModel iconGutterModel = (IconGutterModel) obj;
        DialogHelper.showCourseMoreDialog(this.fragment.space, this.fragment.card);
        return Unit.INSTANCE;
    }
}
