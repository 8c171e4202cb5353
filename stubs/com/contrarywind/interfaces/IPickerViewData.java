// Stand-in for com.contrarywind.interfaces.IPickerViewData of Android-PickerView (not served):
// the text a picker shows for one item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
