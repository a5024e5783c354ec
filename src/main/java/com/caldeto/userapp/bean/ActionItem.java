/*
 * Holds a title and an optional drawable in two public mutable fields. Constructors either take
 * the two values directly or load them from resource ids through the Context's resources. The
 * title-only constructor leaves the drawable null.
 */
package com.caldeto.userapp.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	 public Drawable mDrawable;
	 public CharSequence             mTitle;

     public ActionItem(Drawable drawable, CharSequence title) {
    	 mDrawable = drawable;
         mTitle    = title;
     }
	    
	    public ActionItem(CharSequence title) {
	    	mDrawable=null;
	        mTitle    = title;
	    }
    
         public ActionItem(Context context, int titleId, int drawableId) {
             mTitle    = context.getResources().getText(titleId);
             mDrawable = context.getResources().getDrawable(drawableId);
         }
         
         public ActionItem(Context context, CharSequence title, int drawableId) {
             mTitle    = title;
             mDrawable = context.getResources().getDrawable(drawableId);
         }
         
 		/**
 		 * Replaces only the title; the drawable stays as it was.
 		 */
 		public void setItemTv(CharSequence title) {
 			mTitle    = title;
 		}
    
}
