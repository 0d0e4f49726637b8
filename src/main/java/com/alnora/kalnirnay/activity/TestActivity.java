/*
 * Debug screen with two actions. One clears the log buffer, once on start and again on each button
 * press. The other loads every DailyDataToPublish row, turns its "=="-joined strings into list
 * fields, serializes the rows with Gson and writes the JSON to a file named kal_backup.json in
 * external storage, also printing it to standard output.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        findViewById(R.id.clearlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearLog();
            }
        });
        clearLog();

        findViewById(R.id.checkOldDbPresent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row of every language is loaded at once.
                List<DailyDataToPublish> eventList = DailyDataToPublish.listAll(DailyDataToPublish.class);
                Gson gson = new Gson();

                // Each joined string is split and appended to its list field, so Gson writes the
                // lists as well as the raw strings.
                for (DailyDataToPublish event : eventList) {
                    String events[] = event.eventsArray.split("==");
                    for (String s : events) event.events.add(s);

                    String eventsEng[] = event.eventsEnglishArray.split("==");
                    for (String s : eventsEng) event.eventsEnglish.add(s);

                    String festivals[] = event.festivalArray.split("==");
                    for (String s : festivals) event.festival.add(s);

                    String indianHolidays[] = event.indianHolidayArray.split("==");
                    for (String s : indianHolidays) event.indianHoliday.add(s);

                    String redEvents[] = event.redEventArray.split("==");
                    for (String s : redEvents) event.redEvent.add(s);

                }

                String jsonData = gson.toJson(eventList);


                writeBackupFile(jsonData);

            }
        });
    }

    public void writeBackupFile(String jsonData) {
        System.out.println("-------------------------------------------");
        System.out.println(jsonData);
        // The directory is created when missing; mkdirs reports whether that worked.
        File path = Environment.getExternalStoragePublicDirectory("/mnt/sdcard/");
        if (!path.exists()) {
            boolean flag = path.mkdirs();
            System.out.println("pathsCreated - " + flag);
        } else System.out.println("path exists");


        File file = new File(path, "kal_backup.json");
        System.out.println("file exists ? = " + file.exists());
        try {
            // createNewFile returns false when the file exists, and the stream below then
            // overwrites it anyway.
            boolean flag = file.createNewFile();
            System.out.println("file is created - " + flag);
            FileOutputStream out = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(out);
            // The writer is closed in finally, so the stream is released even if the append fails.
            try {
                osw.append(jsonData);
            } finally {
                osw.close();
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private void clearLog() {
        try {
            // Starts logcat with "-c" to clear the log buffer; if the process cannot start, only
            // the stack trace is printed.
            Runtime.getRuntime().exec("logcat -c");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
