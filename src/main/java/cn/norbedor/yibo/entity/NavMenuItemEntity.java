/*
 * Pairs an int item value with display text. The only constructor requires both, so there is no
 * empty instance, and setters can later replace either value.
 */
package cn.norbedor.yibo.entity;

public class NavMenuItemEntity {
    private int menuItem;
    private String menuText;

    public NavMenuItemEntity(int item, String text) {
        this.menuItem = item;
        this.menuText = text;
    }

    public int getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(int menuItem) {
        this.menuItem = menuItem;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

}
