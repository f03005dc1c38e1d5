/*
 * Plain holder for one menu entry, with a title, a label and a text colour.
 */
package com.base.model;

public class MenuAction {
    private String title;
    /**
     * The colour stays at -1 unless the three-argument constructor or setColorText supplies one.
     */
    private int colorText = -1;
    private String label;

    public MenuAction() {
    }

    public MenuAction(String title, int colorText, String label) {
        this.title = title;
        this.colorText = colorText;
        this.label = label;
    }

    public MenuAction(String title, String label) {
        this.title = title;
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
