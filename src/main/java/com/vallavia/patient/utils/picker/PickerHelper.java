/*
 * Keeps selection state in trees of IPickerOption lists and shows bottom pop-up wheel pickers plus
 * system date and time dialogs. The tree helpers walk from the top list down, following at each
 * level the first option whose selected flag is set, to build ID or name paths, the list of
 * selected options or the deepest one. The wheel pickers fill one to three NumberPicker wheels
 * from option lists, each starting on its list's selected entry, and report the chosen positions
 * through OnPickerActionListener when sure is pressed. The year-month, date, time and
 * date-then-time pickers build on these and report formatted strings instead.
 */
package com.vallavia.patient.utils.picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnPopActionListener;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.LogUtil;
import com.base.utils.PopWindowHelper;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择器助手，外部都调下面的方法即可，如需修改内部，修改下面的方法即可<br>
 */
public class PickerHelper implements BaseData {

    /**
     * Private constructor: the single shared instance comes from getInstance.
     */
    private PickerHelper(){}

    /**
     * Holder class: the instance is created the first time getInstance reads it, and JVM class
     * initialisation makes that creation happen once, even with several threads.
     */
    private static class InstanceHolder {
        private static final PickerHelper instance = new PickerHelper();
    }

    public static PickerHelper getInstance(){
        return InstanceHolder.instance;
    }

    //实现层级list递归，清除所有被选中项
    public void clearSelected(List<? extends IPickerOption> optionList){
        // Clears the selected flag at every level, depth first: each option is reset and then its
        // own sub list is cleared the same way, and a null or empty list ends that branch.
        if(BaseUtils.isEmpty(optionList)){
            return;
        }
        for(IPickerOption option : optionList){
            option.setSelected(false);
            clearSelected(option.getSub());
        }
    }

    /**
     * Returns the names in list order, one per option, for use as wheel labels.
     */
    public String[] getValueArr(List<? extends IPickerOption> optionList){
        final int size = BaseUtils.getSize(optionList);
        String[] valueArr = new String[size];
        for(int i = 0; i < size; i++){
            IPickerOption temp = optionList.get(i);
            valueArr[i] = temp.getName();
        }
        return valueArr;
    }

    //实现层级list递归，用指定的对应的结尾字符串包含所有被选中项的ID
    public String getSelectedId(List<? extends IPickerOption> optionList, String spacerStr){
        // Builds the ID path of the selection. For example, with spacer "," a selected top option
        // with ID "1" whose selected sub option has ID "12" gives "1,12". An empty string comes
        // back when the top list has nothing selected.
        StringBuffer content = new StringBuffer();
        appendSelectedId(content, optionList, spacerStr);
        return content.toString();
    }

    /**
     * Appends the selected option's ID at this level, then descends into its sub list; recursion
     * stops at the first level where getSelectedOption finds nothing.
     */
    private void appendSelectedId(StringBuffer content, List<? extends IPickerOption> optionList, String spacerStr){
        IPickerOption option = getSelectedOption(optionList);
        if(option != null){
            // The spacer is written only once the buffer already holds text, so it never leads the
            // result.
            if(content.length() > 0){
                content.append(spacerStr);
            }
            content.append(option.getId());
            appendSelectedId(content, option.getSub(), spacerStr);
        }
    }

    //实现层级list递归，用指定的对应的结尾字符串包含所有被选中项的Value
    public String getSelectedValue(List<? extends IPickerOption> optionList, String spacerStr){
        // Same walk as getSelectedId but joins option names; for example, names "A" and "B" with
        // spacer " " give "A B".
        StringBuffer content = new StringBuffer();
        appendSelectedValue(content, optionList, spacerStr);
        return content.toString();
    }

    /**
     * Mirrors appendSelectedId but uses getName, so both walks must stay in step if the traversal
     * changes.
     */
    private void appendSelectedValue(StringBuffer content, List<? extends IPickerOption> optionList, String spacerStr){
        IPickerOption option = getSelectedOption(optionList);
        if(option != null){
            if(content.length() > 0){
                content.append(spacerStr);
            }
            content.append(option.getName());
            appendSelectedValue(content, option.getSub(), spacerStr);
        }
    }

    /**
     * Collects the selected option of each level from the top down, so index 0 is the top-level
     * choice; the list is empty when the top list has no selection.
     */
    public List<IPickerOption> getSelectedOptionList(List<? extends IPickerOption> optionList){
        List<IPickerOption> resultList = new ArrayList<>();
        addSelectedOption(resultList, optionList);
        return resultList;
    }

    /**
     * Stops when a level has no selected option or when the selected option has no sub options.
     */
    private void addSelectedOption(List<IPickerOption> resultList, List<? extends IPickerOption> optionList){
        IPickerOption option = getSelectedOption(optionList);
        if(option == null){
            return;
        }
        resultList.add(option);
        List<? extends IPickerOption> subOptionList = option.getSub();
        if(!BaseUtils.isEmpty(subOptionList)){
            addSelectedOption(resultList, subOptionList);
        }
    }

    /**
     * Returns the deepest option on the selection path, or null when nothing is selected at the
     * top. When the selected option has sub options, only the child level's answer is returned, so
     * the parent itself is never returned in that case.
     */
    public IPickerOption getSelectedOptionLast(List<? extends IPickerOption> optionList){
        IPickerOption option = getSelectedOption(optionList);
        List<? extends IPickerOption> subOptionList = null;
        if(option != null){
            subOptionList = option.getSub();
        }
        if(!BaseUtils.isEmpty(subOptionList)){
            return getSelectedOptionLast(subOptionList);
        }
        return option;
    }

    //获取被选中的
    public IPickerOption getSelectedOption(List<? extends IPickerOption> optionList){
        // Returns the first option with its flag set, scanning in order, so if several are flagged
        // the earliest wins; null on an empty list or when none is selected.
        if(BaseUtils.isEmpty(optionList)){
            return null;
        }
        for(IPickerOption option : optionList){
            if(option.isSelected()){
                return option;
            }
        }
        return null;
    }

    //获取被选中的
    public int getSelectedIndex(List<? extends IPickerOption> optionList){
        // -1 means nothing is selected or the list is empty; setNumberPicker treats it as position
        // 0.
        int index = -1;
        if(BaseUtils.isEmpty(optionList)){
            return index;
        }
        for(int i = 0; i < optionList.size(); i++){
            if(optionList.get(i).isSelected()){
                index = i;
                break;
            }
        }
        return index;
    }

    //实现层级list递归，设置被选中的唯一项
    public void setSelected(List<? extends IPickerOption> optionList, IPickerOption option){
        // Marks option as the single choice and also marks its parents; the root list is passed
        // down unchanged so parents can be searched for from the top.
        setSelected(optionList, optionList, option);
    }

    /**
     * allOptionList stays the root list in every call, while filterOptionList is the level being
     * scanned. Example: root [A, B], B's subs [B1, B2], option B2. A is cleared. B is cleared and,
     * because its subs contain B2, a new walk from the root selects B. Then B's subs are scanned:
     * B1 is cleared and B2 is selected.
     */
    private void setSelected(List<? extends IPickerOption> allOptionList, List<? extends IPickerOption> filterOptionList,
                                     IPickerOption option){
        for(IPickerOption temp : filterOptionList){
            // Matching uses BaseUtils.equals here and List.contains below, so both depend on the
            // options' equals implementation.
            boolean isCurrent = BaseUtils.equals(option, temp);
            temp.setSelected(isCurrent);
            // Stopping at the match leaves the options after it in this list untouched, so this
            // walk does not clear their flags.
            if(isCurrent){
                break;
            }
            List<? extends IPickerOption> subOptionList = temp.getSub();
            if(!BaseUtils.isEmpty(subOptionList)){
                //开启一个新递归去寻找父项
                if(subOptionList.contains(option)){
                    setSelected(allOptionList, allOptionList, temp);
                }
                // Descends into the sub list in every case, clearing its flags or selecting the
                // match there.
                setSelected(allOptionList, subOptionList, option);
            }
        }
    }

    //设置指定序号项被选中
    public void setSelected(List<? extends IPickerOption> optionList, int index){
        // Selects exactly the option at index; an index outside 0..size-1, such as -1, clears
        // every option in this list. Sub lists are not touched.
        if(BaseUtils.isEmpty(optionList)){
            return;
        }
        for(int i = 0 ; i < optionList.size(); i++){
            optionList.get(i).setSelected(i == index);
        }
    }

    //数据选择器显示数据
    private void setNumberPicker(NumberPicker picker, List<? extends IPickerOption> optionList){
        // Callers check that the list is non-empty first; an empty list would give a max value of
        // -1.
        String[] valueArr = getValueArr(optionList);
        int currentIndex = getSelectedIndex(optionList);
        if(currentIndex < 0){
            currentIndex = 0;
        }
        // Clearing the old labels before changing the range keeps the picker from reading labels
        // from the previous array, which may be shorter than the new range, while setMaxValue
        // updates it.
        picker.setDisplayedValues(null);
        picker.setMaxValue(valueArr.length - 1);
        picker.setDisplayedValues(valueArr);
        picker.setMinValue(0);
        // With no selected option the wheel starts on position 0.
        picker.setValue(currentIndex);
    }

    //弹出一级数据选择弹框,当前值被选中
    public void showPickerOption(final BaseFrameActivity activity, String title, final String errorTips,
                                 List<? extends IPickerOption> optionList, final OnPickerActionListener onPickerActionListener){
        // Shows one wheel in a bottom pop-up and returns without showing anything when the list is
        // empty. Cancel only dismisses. Sure passes the wheel position, which is the index into
        // optionList, to onPickerSelected(int).
        if(BaseUtils.isEmpty(optionList)){
            return;
        }
        View popView = View.inflate(activity, R.layout.layout_picker, null);
        final NumberPicker picker = popView.findViewById(R.id.picker_content);
        setNumberPicker(picker, optionList);
        PopWindowHelper.getInstance().build(activity, popView, true, true, title);
        PopWindowHelper.getInstance().show(activity, Gravity.BOTTOM, new OnPopActionListener(){

            @Override
            public void onShow() {
                super.onShow();
                if (onPickerActionListener != null) {
                    onPickerActionListener.onShow();
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                if (onPickerActionListener != null) {
                    onPickerActionListener.onDismiss();
                }
            }

            @Override
            public void onCancelClick() {
                PopWindowHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onSureClick() {
                // If the listener throws, dismiss is skipped, so the pop-up stays open and
                // errorTips is shown in a one-button dialog; the stack trace is printed only when
                // IS_DEBUG is set.
                try {
                    if (onPickerActionListener != null) {
                        onPickerActionListener.onPickerSelected(picker.getValue());
                    }
                    PopWindowHelper.getInstance().dismiss(activity);
                } catch (Exception e) {
                    DialogHelper.getInstance().showOneButtonDefault(activity, errorTips, false);
                    if (IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //弹出二级数据选择弹框,当前值被选中
    public void showPickerOption(final BaseFrameActivity activity, String title, final String errorTips,
                                 List<? extends IPickerOption> firstOptionList, List<? extends IPickerOption> secondOptionList,
                                 final OnPickerActionListener onPickerActionListener){
        // Both lists must be non-empty. Each wheel is filled once from its own list and the wheels
        // are not linked, so scrolling the first does not refill the second. Sure reports the two
        // positions to onPickerSelected(int, int).
        if(BaseUtils.isEmpty(firstOptionList)){
            return;
        }
        if(BaseUtils.isEmpty(secondOptionList)){
            return;
        }
        View popView = View.inflate(activity, R.layout.layout_picker_2, null);
        final NumberPicker firstPicker = popView.findViewById(R.id.picker_content_1);
        final NumberPicker secondPicker = popView.findViewById(R.id.picker_content_2);
        setNumberPicker(firstPicker, firstOptionList);
        setNumberPicker(secondPicker, secondOptionList);
        PopWindowHelper.getInstance().build(activity, popView, true, true, title);
        PopWindowHelper.getInstance().show(activity, Gravity.BOTTOM, new OnPopActionListener(){
            @Override
            public void onShow() {
                super.onShow();
                if (onPickerActionListener != null) {
                    onPickerActionListener.onShow();
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                if (onPickerActionListener != null) {
                    onPickerActionListener.onDismiss();
                }
            }

            @Override
            public void onCancelClick() {
                PopWindowHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onSureClick() {
                try {
                    if (onPickerActionListener != null) {
                        onPickerActionListener.onPickerSelected(firstPicker.getValue(), secondPicker.getValue());
                    }
                    PopWindowHelper.getInstance().dismiss(activity);
                } catch (Exception e) {
                    DialogHelper.getInstance().showOneButtonDefault(activity, errorTips, false);
                    if (IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //弹出三级数据选择弹框,当前值被选中
    public void showPickerOption(final BaseFrameActivity activity, String title, final String errorTips,
                                 List<? extends IPickerOption> firstOptionList, List<? extends IPickerOption> secondOptionList,
                                 List<? extends IPickerOption> thirdOptionList,
                                 final OnPickerActionListener onPickerActionListener){
        // Three independent wheels, each filled once from its own list; an empty list means
        // nothing is shown. Sure reports the three positions in list order.
        if(BaseUtils.isEmpty(firstOptionList)){
            return;
        }
        if(BaseUtils.isEmpty(secondOptionList)){
            return;
        }
        if(BaseUtils.isEmpty(thirdOptionList)){
            return;
        }
        View popView = View.inflate(activity, R.layout.layout_picker_3, null);
        final NumberPicker firstPicker = popView.findViewById(R.id.picker_content_1);
        final NumberPicker secondPicker = popView.findViewById(R.id.picker_content_2);
        final NumberPicker thirdPicker = popView.findViewById(R.id.picker_content_3);
        setNumberPicker(firstPicker, firstOptionList);
        setNumberPicker(secondPicker, secondOptionList);
        setNumberPicker(thirdPicker, thirdOptionList);
        PopWindowHelper.getInstance().build(activity, popView, true, true, title);
        PopWindowHelper.getInstance().show(activity, Gravity.BOTTOM, new OnPopActionListener(){
            @Override
            public void onShow() {
                super.onShow();
                if (onPickerActionListener != null) {
                    onPickerActionListener.onShow();
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                if (onPickerActionListener != null) {
                    onPickerActionListener.onDismiss();
                }
            }

            @Override
            public void onCancelClick() {
                PopWindowHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onSureClick() {
                // As with one wheel, a throwing listener keeps the pop-up open and shows
                // errorTips.
                try {
                    if (onPickerActionListener != null) {
                        onPickerActionListener.onPickerSelected(firstPicker.getValue(), secondPicker.getValue(), thirdPicker.getValue());
                    }
                    PopWindowHelper.getInstance().dismiss(activity);
                } catch (Exception e) {
                    DialogHelper.getInstance().showOneButtonDefault(activity, errorTips, false);
                    if (IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //弹出2级组合日期选择弹框,date被选中
    public void showPickerData(final BaseFrameActivity activity, String title, final String errorTips,
                               String date, int minYear, int maxYear, final OnPickerActionListener onPickerActionListener){
        // Builds a year wheel from minYear to maxYear and a month wheel from 1 to 12, preselecting
        // by exact string match. Without a date the year defaults to maxYear and no month matches,
        // so the month wheel starts at 1. Example: "2021-3-15" splits into "2021" and "3", which
        // selects those entries.
        String year = String.valueOf(maxYear);
        String month = null;
        if(!BaseUtils.isEmpty(date)){
            String[] dateArr = date.split("-");
            if(dateArr.length >= 2){
                year = dateArr[0];
                month = dateArr[1];
            }
            LogUtil.i("showPickerData：" + date + " " + year + " " + month);
        }
        final List<Option> yearList = new ArrayList<>();
        final List<Option> monthList = new ArrayList<>();
        // If minYear is greater than maxYear the year list is empty and showPickerOption shows
        // nothing.
        for(int i = minYear; i <= maxYear; i++){
            String temp = String.valueOf(i);
            yearList.add(new Option(temp, temp, BaseUtils.equals(temp, year)));
        }
        for(int i = 1; i <= 12; i++){
            String temp = String.valueOf(i);
            monthList.add(new Option(temp, temp, BaseUtils.equals(temp, month)));
        }
        // Only onDateSelected reaches the caller, as "year-month" without zero padding, e.g.
        // "2021-3"; this inner listener does not forward the caller's onShow or onDismiss.
        showPickerOption(activity, title, errorTips, yearList, monthList, new OnPickerActionListener(){

            @Override
            public void onPickerSelected(int firstIndex, int secondIndex) {
                super.onPickerSelected(firstIndex, secondIndex);
                Option year = yearList.get(firstIndex);
                Option month = monthList.get(secondIndex);
                if (onPickerActionListener != null) {
                    onPickerActionListener.onDateSelected(year.getName() + "-" + month.getName());
                }
            }
        });
    }

    //弹出日期选择弹框,date被选中
    public void showPickerDate(final BaseFrameActivity activity, String date, long minDate, long maxDate, final OnPickerActionListener onPickerActionListener){
        // Opens the system date dialog on today's date and moves it to date only when that string
        // has at least three "-" parts. Each part goes through NumberUtils.parseInt, and the month
        // is shifted to the 0-based month the dialog uses.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            if (onPickerActionListener != null) {
                // The dialog's month is 0-based, so 1 is added; there is no zero padding, e.g.
                // year 2021, month 2, day 5 gives "2021-3-5".
                onPickerActionListener.onDateSelected(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // A bound of 0 or less leaves that side unrestricted.
        if(minDate > 0){
            datePicker.setMinDate(minDate);
        }
        if(maxDate > 0){
            //最大时间以当前天结束
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                datePicker.setMaxDate(maxDate + 86400000);
            }else{
                datePicker.setMaxDate(maxDate);
            }
        }
        if(!BaseUtils.isEmpty(date)){
            String[] dateArr = date.split("-");
            if(dateArr.length >= 3){
                int year = NumberUtils.parseInt(dateArr[0]);
                int month = NumberUtils.parseInt(dateArr[1]) - 1;
                int dayOfMonth = NumberUtils.parseInt(dateArr[2]);
                LogUtil.i("showPickerDate：" + date + " " + year + " " + month + " " + dayOfMonth);
                datePickerDialog.updateDate(year, month, dayOfMonth);
            }
        }
        // onShow and onDismiss come from the dialog's own show and dismiss listeners.
        datePickerDialog.setOnDismissListener(dialog -> {
            if (onPickerActionListener != null) {
                onPickerActionListener.onDismiss();
            }
        });
        datePickerDialog.setOnShowListener(dialog -> {
            if (onPickerActionListener != null) {
                onPickerActionListener.onShow();
            }
        });
        datePickerDialog.show();
    }

    //弹出时间选择弹框，time被选中
    public void showPickerTime(final BaseFrameActivity activity, String time, final OnPickerActionListener onPickerActionListener){
        // Opens a 24-hour system time dialog on the current time and moves it to time when that
        // string has at least two ":" parts.
        Calendar cal = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, (view, hourOfDay, minute) -> {
            if (onPickerActionListener != null) {
                // There is no zero padding: 9 hours and 5 minutes give "9:5".
                onPickerActionListener.onTimeSelected(hourOfDay + ":" + minute);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                true); // TRUE : 24小时制 ,FALSE : 12小时制
        if(!BaseUtils.isEmpty(time)){
            String[] timeArr = time.split(":");
            if(timeArr.length >= 2){
                int hourOfDay = NumberUtils.parseInt(timeArr[0]);
                int minuteOfHour = NumberUtils.parseInt(timeArr[1]);
                LogUtil.i("showPickerTime：" + time + " " + hourOfDay + " " + minuteOfHour);
                timePickerDialog.updateTime(hourOfDay, minuteOfHour);
            }
        }
        timePickerDialog.setOnDismissListener(dialog -> {
            if (onPickerActionListener != null) {
                onPickerActionListener.onDismiss();
            }
        });
        timePickerDialog.setOnShowListener(dialog -> {
            if (onPickerActionListener != null) {
                onPickerActionListener.onShow();
            }
        });
        timePickerDialog.show();
    }

    //弹出日期时间选择弹框,date时间被选中
    public void showPickerDateTime(final BaseFrameActivity activity, String date, final String time, long minDate, long maxDate, final OnPickerActionListener onPickerActionListener){
        // Chains the two dialogs: once a date is chosen, the time dialog opens with time
        // preselected, and the caller gets onDateTimeSelected with both strings only after a time
        // is chosen. The caller's onShow and onDismiss are not forwarded, and cancelling either
        // dialog gives no result.
        final OnPickerActionListener onDataPickerActionListener = new OnPickerActionListener(){
            @Override
            public void onDateSelected(final String date) {
                super.onDateSelected(date);
                showPickerTime(activity, time, new OnPickerActionListener(){
                    @Override
                    public void onTimeSelected(String time) {
                        super.onTimeSelected(time);
                        if (onPickerActionListener != null) {
                            onPickerActionListener.onDateTimeSelected(date, time);
                        }
                    }
                });
            }
        };
        showPickerDate(activity, date, minDate, maxDate, onDataPickerActionListener);
    }

}
