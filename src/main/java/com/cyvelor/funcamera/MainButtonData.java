/*
 * Describes one row of the main button list: its type plus drawable and string resource ids, which
 * MainButtonAdapter binds to the row's icon and title.
 */
package com.cyvelor.funcamera;

public class MainButtonData {
    public enum MainButtonType {
        CAMERA,
        OPEN_AN_IMAGE,
        SAVED_VIDEOS,
        RATE_5_STARS
    };

    MainButtonType type;
    int iconId;
    int titleId;

    public MainButtonData(MainButtonType type, int iconId, int titleId) {
        this.type = type;
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public MainButtonType getType() {
        return type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }
}
