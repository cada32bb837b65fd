package PridaVik.ContextMenu;

import android.graphics.drawable.Drawable;

/**
 * Un rand din meniul QuickAction: id-ul actiunii (primit inapoi in onItemClick), textul si o
 * iconita optionala.
 */
public class ActionItem {
    private int actionId;
    private String title;
    private Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Rand fara iconita.
     */
    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
