/*
 * Empty abstract model base that only marks subclasses as IBaseModel.
 */
package com.dv.uilibrary.top;

public abstract class BaseModel implements IBaseModel{

}
