/*
 * Abstract Android View that implements IBaseView, offering only the Context constructor.
 */
package com.dv.uilibrary.ui;

import android.content.Context;
import android.view.View;

import com.dv.uilibrary.top.IBaseView;

/**
 * View基类
 */
public abstract class BaseView extends View implements IBaseView{

    public BaseView(Context context){
        super(context);
    }
}
