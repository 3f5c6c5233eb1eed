// Stand-in for SweetSheet (com.mingle.sweetsheet): one menu item of its sheet, here only the text the app sets.
package com.mingle.entity;

public class MenuEntity {
    public CharSequence title;
}
