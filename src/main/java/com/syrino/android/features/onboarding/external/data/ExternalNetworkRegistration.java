/*
 * Holds the data entered for an external-network registration in progress: a name and a list of
 * creator categories that callers fill in directly through the public list. The getters turn that
 * list into request-ready parts: ids of selected non-custom categories, and the text of a custom
 * category, which is read only from the last entry. isDirty reports whether anything has been
 * entered, and clear resets both fields.
 */
package com.syrino.android.features.onboarding.external.data;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.SelectableCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExternalNetworkRegistration {
    public final ArrayList<SelectableCategory> creatorCategories;
    public String name;

    public ExternalNetworkRegistration() {
        creatorCategories = new ArrayList<>();
    }

    public static int getSelectedCategoriesCount(List<SelectableCategory> categoryList) {
        int count = 0;
        for (SelectableCategory category : categoryList) {
            // A selected custom entry whose value is blank is not counted; for example, a selected
            // custom entry holding "  " adds nothing.
            if (category.isSelected() && !(category.isCustom() && StringUtils.isBlank(category.getValue()))) {
                count++;
            }
        }
        return count;
    }

    public void clear() {
        name = "";
        creatorCategories.clear();
    }

    public void fetchCreatorCategories(MNAction onSuccess,
                                       MNConsumer<CommandError> onError) {
        // The onboarding response is not passed on, so onSuccess only signals that the request
        // completed.
        NetworkPresenter.getOnboarding(
                FragmentNavigator.getCurrentFragment(),
                onboardingResponse -> onSuccess.run(),
                onError
        );
    }

    public List<SelectableCategory> getCreatorCategories() {
        // Returns a new list, so adding to or removing from it leaves this registration's list
        // unchanged; the elements themselves are shared.
        return new ArrayList<>(creatorCategories);
    }

    public List<String> getCreatorCategoryIds(){
        List<String> ids = new ArrayList<>();
        for (SelectableCategory category: creatorCategories) {
            if (category.isSelected() && !category.isCustom()) {
                ids.add(category.getId());
            }
        }

        // Returns null rather than an empty list when no regular category is selected.
        return ids.isEmpty() ? null : ids;
    }

    public String getCustomCreatorCategory() {
        if (creatorCategories.isEmpty()) {
            return null;
        }

        // Only the last entry is checked, so a custom entry placed anywhere else is never
        // returned.
        SelectableCategory customCategory = creatorCategories.get(creatorCategories.size() - 1);

        if (customCategory.isCustom() && StringUtils.isNotBlank(customCategory.getValue())){
            return customCategory.getValue();
        }

        return null;
    }

    public String getName() {
        return name;
    }

    public boolean isDirty(){
        // True when the name has non-blank text or the list has any entry, selected or not.
        return !StringUtils.isBlank(this.name) || !creatorCategories.isEmpty();
    }

    public ExternalNetworkRegistration setName(String name) {
        this.name = name;
        return this;
    }
}
