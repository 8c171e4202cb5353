package com.zenrilix.weigt.calendar;

/**
 * A calendar day; month runs 1 to 12. The empty form (all 0) stands for "no day chosen".
 */
public class SaveData {

    private int year;
    private int month;
    private int day;

    public SaveData() {
    }

    public SaveData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
