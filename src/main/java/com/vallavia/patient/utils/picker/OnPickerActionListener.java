package com.vallavia.patient.utils.picker;

/**
 * Every callback is empty by default, so override only what the picker you open fires. Index
 * arguments are positions in the lists given to that picker.
 */
public abstract class OnPickerActionListener<T extends IPickerOption> {

    public void onShow(){}

    public void onDismiss(){}

    /**
     * 一级选择器的选择项位置index被选中
     * @param currentIndex
     */
    public void onPickerSelected(int currentIndex){}

    /**
     * 二级选择器的选择项位置1index和2index被选中
     * @param index1
     * @param index2
     */
    public void onPickerSelected(int index1, int index2){}

    /**
     * 三级选择器的选择项位置1index和2index和3index被选中
     * @param index1
     * @param index2
     * @param index3
     */
    public void onPickerSelected(int index1, int index2, int index3){}

    public void onDateSelected(String date){}

    public void onTimeSelected(String time){}

    public void onDateTimeSelected(String date, String time){}
}
