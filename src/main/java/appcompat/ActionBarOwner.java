package appcompat;

import androidx.appcompat.view.ActionMode;

/**
 * Implemented by hosts that set and remove an ActionMode and create one from its callback.
 */
public interface ActionBarOwner {

    void setActionBar(ActionMode action);
    ActionMode createActionView(ActionMode.Callback callback);
    void removeActionBar(ActionMode action);
}
