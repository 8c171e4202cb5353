/*
 * Empty marker interface bounding the model type parameter of BasePresenter.
 */
package com.dv.uilibrary.top;

public interface IBaseModel {

}
