/*
 * Empty marker type; ICallInPresender and IChatPhonePresender extend it.
 */
package com.app.sxy.fragment.IPresender;

public interface IPresender{
}
