/*
 * Reformats a date string by parsing it with the first SimpleDateFormat and formatting the parsed
 * Date with the second, so callers can move between any two patterns.
 */
package com.lorvenia.vatsal.mydynamiccalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalMethods {

    /*Converting date format */
    public static String convertDate(String inputDateString,  SimpleDateFormat simpleDateFormat1, SimpleDateFormat simpleDateFormat2){
        Date date = null;
        String outputDateString=null;
        // When parsing throws ParseException, the stack trace is printed and null is returned,
        // because outputDateString keeps its initial null.
        try {
            date = simpleDateFormat1.parse(inputDateString);
            outputDateString = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateString;
    }

}
