/*
 * Shows one day of the month calendar enlarged in place. The cell is laid out at the screen
 * position and size given in the intent extras, filled with the day's sunrise, sunset, rashi,
 * events and a background chosen from the data, then zoomed toward whichever side has room.
 * onCreate reads the extras, keeps the cell on screen and works out the edge values. onResume uses
 * those values to pick the zoom direction, place the 3×3-cell tap area and draw the connector
 * lines. A tap on that area opens the details pager; other touches on the container, back or any
 * pause finish the activity with no exit animation.
 */
package com.alnora.kalnirnay.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.KalnirnayApplication;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.custom.TimeZoneResolver;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.AppDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateZoomActivity extends Activity {
    /**
     * The date cell that gets enlarged; it starts at cellX/cellY with the caller's cell size, so
     * the zoom animation begins where the cell was on the month grid.
     */
    private RelativeLayout  dayCell = null;
    /**
     * Root layout whose background fades to the semitransparent colour and to which the connector
     * line views are added.
     */
    private RelativeLayout  cellContainer;
    /**
     * Clickable overlay sized to three cells by three cells; onResume moves it over the area the
     * zoomed cell covers so a tap there opens the details.
     */
    private View            transparentView;
    /**
     * Index into the AppConstants weekday and title arrays; stays -1 only until onCreate reads the
     * language setting.
     */
    int                     languageIndex = -1;
    private SunriseSunsetCalculator sunTimes;
    private Location        geoLocation;
    private DailyDataToPublish dailyData;
    
    int   day;
    /**
     * Backgrounds for the week-day strip on the left, picked by the year of the shown day.
     */
    Drawable  sundayBackground,weekdayBackground;
    
    /**
     * Pixel values: cell geometry and pivot come from the intent, screen size from the display
     * metrics; cellY may be pulled up in onCreate.
     */
    int     pivotX,pivotY,screenHeight,screenWidth,cellX,cellY,cellWidth,cellHeight,dayCellHeight;
    int dayCellWidth;
    /**
     * Where the zoomed cell would reach, checked in onResume against the screen. For example,
     * cellX 900 and cellWidth 150 give rightEdge 900 + 225 = 1125, which passes a 1080-pixel
     * screen and picks a leftward zoom.
     */
    double  rightEdge,leftEdge,bottomEdge;

    RelativeLayout.LayoutParams transparentParams;
    
    ObjectAnimator  animator = null;
    
    /**
     * The corner or side the zoom grows away from; onResume sets it to match the animation it
     * starts.
     */
    private enum ZoomOrigin {
        ZOOM_OUT_FOR_TOP_LEFT, ZOOM_OUT_FOR_TOP_RIGHT, ZOOM_OUT_FOR_BOTTOM_LEFT,ZOOM_OUT_FOR_BOTTOM_RIGHT,
        ZOOM_OUT_FOR_CENTER, ZOOM_OUT_FOR_HORIZONTAL_BOTTOM_CENTER;
    }
    
    ZoomOrigin      zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_CENTER;
    /**
     * What a user gesture leads to: closing the overlay or opening the details screen.
     */
    private enum AnimationAction {
        ANIMATE_FOR_BACKPRESS, ANIMATE_FOR_SHOW_DATE_DETAILS;
    }
    
    // Draws the two connector lines between the week day cell and the zoomed date cell.
    public class ZoomLinesView extends View {
        Paint   strokePaint = new Paint();
        int startX1,endX1,startY1,endY1;
        int startX2,endX2,startY2,endY2;
        /**
         * Takes two segments, each as start and end points in the parent's pixel coordinates; the
         * values are copied once and never change afterwards.
         */
        public ZoomLinesView(Context context,    int startX1,int startY1,int endX1,int endY1 ,
                                                                int startX2,int startY2,int endX2,int endY2){
            super(context);
            this.startX1 = startX1;
            this.endX1 = endX1;
            
            this.startY1 = startY1;
            this.endY1 = endY1;
            
            this.startX2 = startX2;
            this.endX2 = endX2;
            
            this.startY2 = startY2;
            this.endY2 = endY2;
            
            initPaint();
        }
        private void initPaint(){
            // Red, 4-pixel-wide strokes for both connector lines.
            strokePaint.setColor(Color.RED);
            strokePaint.setStrokeWidth(4);
        }
        @Override
        public void onDraw(Canvas canvas) {
            // Draws both segments on every draw pass, with no background, so the views beneath
            // stay visible.
            canvas.drawLine(startX1, startY1, endX1, endY1, strokePaint);
            canvas.drawLine(startX2, startY2, endX2, endY2, strokePaint);
        }
    }
    /**
     * Endpoints of the two connector lines, filled in by onResume. Each line starts at x =
     * dayCellWidth, at the cell's top or bottom, and runs to the left side of the zoomed area.
     */
    int     line1StartX,line1StartY,line1EndX,line1EndY;
    int     line2StartX,line2StartY,line2EndX,line2EndY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_zoom_layout);
        // Keeps the status bar shown even if the theme asks for full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  
        // The extras bundle and the daily data are required; getInt gives 0 for any missing key,
        // which would place a zero-sized cell at the top-left.
        dailyData =  (DailyDataToPublish) getIntent().getExtras().get("key_daily_data");
        day    =  getIntent().getExtras().getInt("key_date");
        cellWidth =  getIntent().getExtras().getInt("key_width_date_cell");
        cellHeight =   getIntent().getExtras().getInt("key_height_date_cell");
        cellX =   getIntent().getExtras().getInt("key_x_co_ordinate");
        cellY =   getIntent().getExtras().getInt("key_Y_co_ordinate");
        pivotX =   getIntent().getExtras().getInt("key_x_pivote");
        pivotY =   getIntent().getExtras().getInt("key_y_pivote");
        dayCellHeight = getIntent().getExtras().getInt("key_calendar_day_cell_height");
        dayCellWidth = getIntent().getExtras().getInt("key_calendar_day_cell_width");
       
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight  = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
       
        // Pulls the cell up so its bottom stays on screen: cellY 1800 with cellHeight 200 on a
        // 1920-pixel screen gives 2000 > 1920, so cellY becomes 1719.
        if((cellY + cellHeight) > screenHeight){
            cellY = screenHeight - cellHeight - 1;
        }
        // bottomEdge is where the area would end if it grew downward by two cells. The horizontal
        // edges reach one and a half cells to each side, the left one loosened by 20 pixels. For
        // example, cellX 100 and cellWidth 150 give leftEdge 100 − 225 + 20 = −105, which is below
        // zero, so the zoom grows to the right.
        bottomEdge = cellY + cellHeight * 3;
        rightEdge = cellX + cellWidth * 1.5;
        leftEdge = cellX - cellWidth * 1.5 + 20;
       
        
        int currenLanguageIndex = AppSettings.getLanguageIndex(KalnirnayApplication.getInstance());
        // As the field starts at -1 in each new instance, this always takes the current setting.
        if ( currenLanguageIndex != languageIndex || languageIndex == -1){
            languageIndex = currenLanguageIndex;
        }
        
        AppSettings.LocationData location = AppSettings.getLocation(this);
        
        // The location is stored as strings. The calculator takes them as they are, while the
        // time-zone lookup needs them parsed, which throws if either is not numeric.
        geoLocation = new Location(location.latitude , location.longitude);
        
        String placeTz = TimeZoneResolver.getTimeZoneId(Double.parseDouble(location.latitude) ,Double.parseDouble(location.longitude));
        sunTimes = new SunriseSunsetCalculator(geoLocation, placeTz);

        dayCell =  (RelativeLayout) findViewById(R.id.one_day_cell);
        transparentView = findViewById(R.id.one_day_cell_transparent_view);
        TextView dayView =  (TextView) dayCell.findViewById(R.id.one_day);
        dayView.setText(day + "");
        TextView  sunriseView =  (TextView) dayCell.findViewById(R.id.one_day_sunrise);
        TextView  sunsetView =  (TextView) dayCell.findViewById(R.id.one_day_sunset);
        TextView  rashiView =  (TextView) dayCell.findViewById(R.id.one_day_moonrise);
       
        TextView specialEventView =  (TextView) dayCell.findViewById(R.id.one_day_event_list);
        TextView  sundayEventView = (TextView) dayCell.findViewById(R.id.date_special_sunday_event_name);
       
        ImageView specialEventIcon = (ImageView) dayCell.findViewById(R.id.one_day_special_event_icon);
        ImageView  hasReminderView =  (ImageView) dayCell.findViewById(R.id.one_day_reminder_icon);

        cellContainer = (RelativeLayout) findViewById(R.id.calendar_cell_day_main_relative_layout);
        RelativeLayout  dayOfWeekLayout = (RelativeLayout) findViewById(R.id.calendar_day_cell);
        
        TextView weekdayView =  (TextView) findViewById(R.id.calendar_cell_day_short);
        TextView weekdayNameView =  (TextView) findViewById(R.id.calendar_cell_day_main);
        RelativeLayout  weekdayBg =  (RelativeLayout) findViewById(R.id.layout_week_day);
       
        // Margins place the cell exactly where it sat on the month grid, at its original size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( cellWidth , cellHeight);
        params.leftMargin = cellX;
        params.topMargin = cellY;
        dayCell.setLayoutParams(params);
        
        // The week-day strip has the date cell's height and top but no left margin, so it sits at
        // the left edge; that is why the lines start at x = dayCellWidth.
        RelativeLayout.LayoutParams  calendarDateLayoutParams =
                new RelativeLayout.LayoutParams( dayCellWidth , cellHeight);
        calendarDateLayoutParams.topMargin = cellY;
        dayOfWeekLayout.setLayoutParams(calendarDateLayoutParams);
        
        
        // Only the size is set here; onResume sets the margins once the zoom direction is known.
        transparentParams =  new RelativeLayout.LayoutParams( cellWidth * 3 , cellHeight * 3);
        transparentView.setLayoutParams(transparentParams);

        KalnirnayApplication.dataLoader.applyFont(dayView, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(sunriseView, AppDataLoader.FontRole.APPLY_FONT_FOR_SUNRISE_SUNSET);
        KalnirnayApplication.dataLoader.applyFont(sunsetView, AppDataLoader.FontRole.APPLY_FONT_FOR_SUNRISE_SUNSET);
        KalnirnayApplication.dataLoader.applyFont(rashiView, AppDataLoader.FontRole.APPLY_FONT_FOR_RASHI);
        KalnirnayApplication.dataLoader.applyFont(sundayEventView, AppDataLoader.FontRole.APPLY_FONT_FOR_SUB_HEADER_RIGHT);
        KalnirnayApplication.dataLoader.applyFont(specialEventView, AppDataLoader.FontRole.APPLY_FONT_FOR_RASHI);

        Calendar currentDate = Calendar.getInstance();
        boolean showTodays = false;
        // currentMonth is compared with the 0-based Calendar.MONTH, and the same value is passed
        // to cal.set below, so the data's months must be 0-based too.
        if(dailyData.currentYear == currentDate.get(Calendar.YEAR) &&
                dailyData.currentMonth == currentDate.get(Calendar.MONTH) &&
                day == currentDate.get(Calendar.DATE)){
            showTodays = true;
        }
        
        dayCell.setVisibility(View.VISIBLE);
        int id = showTodays ? R.drawable.calendar_cell_background_regular_today_zoom :
                    R.drawable.calendar_cell_background_regular;
        dayCell.setBackground(ContextCompat.getDrawable(this, id));
        
        Calendar cal = new GregorianCalendar();

        // Only year, month and day are set, so the calendar keeps the current time of day;
        // DAY_OF_WEEK and the sun times depend only on the date.
        cal.set(dailyData.currentYear, dailyData.currentMonth, day);
        
        int weekDay=cal.get(Calendar.DAY_OF_WEEK);
        String  sunrise  = sunTimes.getOfficialSunriseForDate(cal);
        String sunset = sunTimes.getOfficialSunsetForDate(cal);
        
        // The calculator returns times with a colon; shown with a dot instead, so 06:42 reads
        // 06.42.
        sunriseView.setText(sunrise.replace(":", "."));
        sunsetView.setText(sunset.replace(":","."));

        // Only the exact string "true" marks a holiday; any other value gets the weekday colour.
        if ( dailyData.markAsHoliday.equals("true")){
            dayView.setTextColor(ContextCompat.getColor(this, R.color.calendar_cell_date_text_color_holiday));
        }
        else {
            dayView.setTextColor(ContextCompat.getColor(this, R.color.calendar_cell_date_text_color_weekday));
        }
        
        if(!TextUtils.isEmpty(dailyData.headerRight)){
            sundayEventView.setText(dailyData.headerRight);
        }
        else{
            sundayEventView.setText("");
        }
        
        // Each known colour name sets a background and, for all but Brown, an icon; each has a
        // separate variant for today. Any other name falls back to the regular background with no
        // icon.
        if ( dailyData.backgroundColor.equals("Yellow")){
            specialEventIcon.setVisibility(View.VISIBLE);
            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.ic_paurnima));
            id =  showTodays ? R.drawable.calendar_cell_background_poornima_today_zoom :
                R.drawable.calendar_cell_background_poornima;
            dayCell.setBackground(ContextCompat.getDrawable(this, id));
        }
        else if ( dailyData.backgroundColor.equals("Orange")){
            specialEventIcon.setVisibility(View.VISIBLE);
            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.ic_sankashti));
            id =  showTodays ? R.drawable.calendar_cell_background_chaturthi_today_zoom :
                R.drawable.calendar_cell_background_chaturthi;
            dayCell.setBackground(ContextCompat.getDrawable(this, id));
        }
        else if ( dailyData.backgroundColor.equals("Pink")){
            specialEventIcon.setVisibility(View.VISIBLE);
            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.ic_ekadashi));
            id =  showTodays ? R.drawable.calendar_cell_background_ekadashi_today_zoom :
                R.drawable.calendar_cell_background_ekadashi;
            dayCell.setBackground(ContextCompat.getDrawable(this, id));
        }
        else if ( dailyData.backgroundColor.equals("Blue")){
            specialEventIcon.setVisibility(View.VISIBLE);
            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.ic_amavasya));
            id =  showTodays ? R.drawable.calendar_cell_background_amavas_today_zoom :
                R.drawable.calendar_cell_background_amavas;
            dayCell.setBackground(ContextCompat.getDrawable(this, id));
        }
        else if ( dailyData.backgroundColor.equals("Brown")){
            specialEventIcon.setVisibility(View.GONE);
            id =  showTodays ? R.drawable.calendar_cell_background_shravan_today_zoom :
                R.drawable.calendar_cell_background_shravan;
            dayCell.setBackground(ContextCompat.getDrawable(this, id));
        }
        else{
            specialEventIcon.setVisibility(View.GONE);
            id =  showTodays ? R.drawable.calendar_cell_background_regular_today_zoom :
                R.drawable.calendar_cell_background_regular;
            dayCell.setBackground(ContextCompat.getDrawable(this, id));
        }
        rashiView.setText(dailyData.rashi);
        
        
        if(!dailyData.eventsArray.isEmpty()){
            SpannableStringBuilder  eventMessages = new SpannableStringBuilder("");
            // eventsArray and redEventArray are parallel lists split on "==", so redEventArray
            // needs at least as many entries as eventsArray. For example, "A==B" with
            // "true==false" shows A in the Sunday colour and B in the weekday colour, on two
            // lines.
            String[] events = dailyData.eventsArray.split("==");
            String[] eventsState = dailyData.redEventArray.split("==");
           
            int i = 0;
            String eventName;
            boolean redEvent;
            for(i=0; i<events.length; i++){
                eventName = events[i];
                // parseBoolean gives true only for "true" in any letter case; anything else
                // colours the event as a weekday.
                redEvent = Boolean.parseBoolean(eventsState[i]);
                // st is the length before the append, so each span also covers the ",\n" before
                // its event name.
                int st =  eventMessages.length();
                eventMessages.append((i==0? "" : ",\n")+eventName);
                int en =  eventMessages.length();
                if ( st != -1 && en != -1 ) {
                    eventMessages.setSpan(new ForegroundColorSpan(
                            redEvent ? ContextCompat.getColor(this,
                                    R.color.calendar_cell_date_text_color_sunday) :
                                ContextCompat.getColor(this,
                                        R.color.calendar_cell_date_text_color_weekday))
                            ,st, en,
                         Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            specialEventView.setText(eventMessages);
        }
        else{
            specialEventView.setText("");
        }

        
        // A tap inside the zoomed area opens the full details for this day.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(AnimationAction.ANIMATE_FOR_SHOW_DATE_DETAILS);
            }
            
        });
        
        // A touch the container itself receives finishes the activity. Returning false leaves the
        // event unconsumed.
        cellContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                performAction(AnimationAction.ANIMATE_FOR_BACKPRESS);
                return false;
            }
            
        });
       
        // Years without their own artwork use the 2017 backgrounds.
        switch(dailyData.currentYear){
        case 2016:
            sundayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_sunday_2016);
            weekdayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_2016);
            break;
        case 2017:
             sundayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_sunday_2017);
             weekdayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_2017);
             break;
        case 2018:
            sundayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_sunday_2018);
            weekdayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_2018);
            break;
        default:
                sundayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_sunday_2017);
                weekdayBackground = ContextCompat.getDrawable(DateZoomActivity.this, R.drawable.calendar_days_bg_2017);
                     break;                   
        }
      
        // Fills the strip's short and full weekday names in the chosen language; Sunday gets its
        // own background.
        switch(weekDay){
        case Calendar.SUNDAY:
            weekdayView.setText(AppConstants.SUNDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.SUNDAY_NAME[languageIndex]);
            weekdayBg.setBackground(sundayBackground);
            break;
        case Calendar.MONDAY:
            weekdayView.setText(AppConstants.MONDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.MONDAY_NAME[languageIndex]);
            weekdayBg.setBackground(weekdayBackground);
            break;
        case Calendar.TUESDAY:
            weekdayView.setText(AppConstants.TUESDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.TUESDAY_NAME[languageIndex]);
            weekdayBg.setBackground(weekdayBackground);
            break;
        case Calendar.WEDNESDAY:
            weekdayView.setText(AppConstants.WEDNESDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.WEDNESDAY_NAME[languageIndex]);
            weekdayBg.setBackground(weekdayBackground);
            break;
        case Calendar.THURSDAY:
            weekdayView.setText(AppConstants.THURSDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.THURSDAY_NAME[languageIndex]);
            weekdayBg.setBackground(weekdayBackground);
            break;
        case Calendar.FRIDAY:
            weekdayView.setText(AppConstants.FRIDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.FRIDAY_NAME[languageIndex]);
            weekdayBg.setBackground(weekdayBackground);
            break;
        case Calendar.SATURDAY:
            weekdayView.setText(AppConstants.SATURDAY_SHORT[languageIndex]);
            weekdayNameView.setText(AppConstants.SATURDAY_NAME[languageIndex]);
            weekdayBg.setBackground(weekdayBackground);
            break;
        }   
        // Fonts for the week-day strip are applied after its text is set.
        KalnirnayApplication.dataLoader.applyFont(weekdayNameView, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(weekdayView, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Picks the zoom direction from the bounds found in onCreate. The checks run in order:
        // right edge past the screen, left edge below zero, bottom past the screen, too close to
        // the top, else centre. In each case the overlay's margins place the 3×3 area so it grows
        // away from the blocked side. Because onPause finishes the activity, this normally runs
        // once, so the lines are added once.
        if( rightEdge > screenWidth ){
            if((cellY + cellHeight * 3) > screenHeight){
                // Grows up and to the left: with cellX 900, cellWidth 150, cellY 1500 and
                // cellHeight 200, the overlay's margins are 600 and 1100.
                int tvLeft = cellX - cellWidth * 2;
                int tvTop = cellY - cellHeight * 2;
               
                transparentParams.leftMargin = tvLeft;
                transparentParams.topMargin = tvTop;
                transparentView.setLayoutParams(transparentParams);
                
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_bottom_right);
                anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
                dayCell.startAnimation(anim);
                
                animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                        ContextCompat.getColor(this, R.color.semitransparent_bg));
                
                zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_BOTTOM_RIGHT;
                // Lines run from the week-day column's right edge (dayCellWidth, since that column
                // has no left margin) to the zoomed area's top-left and bottom-left corners.
                line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = (cellX - (cellWidth * 2)); line1EndY = (cellY - (cellHeight * 2));
                line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = (cellX - (cellWidth * 2)); line2EndY = (cellY + cellHeight);
                ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
                cellContainer.addView(zoomLinesView);
            }
            else{
                // Grows down and to the left, so the overlay keeps the cell's top and starts two
                // cells to its left.
                int tvLeft = cellX - cellWidth * 2;
                int tvTop = cellY;
                
                transparentParams.leftMargin = tvLeft;
                transparentParams.topMargin = tvTop;
                transparentView.setLayoutParams(transparentParams);
                
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_top_right);
                anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
                dayCell.startAnimation(anim);
                
                animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                        ContextCompat.getColor(this, R.color.semitransparent_bg));
                zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_TOP_RIGHT;
                // The lines meet the zoomed area's top-left corner, which is at the cell's top,
                // and its bottom-left corner, two cells below the cell.
                line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = (cellX - (cellWidth * 2)); line1EndY = cellY;
                line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = (cellX - (cellWidth * 2)); line2EndY = (cellY + (cellHeight * 3));
                ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
                cellContainer.addView(zoomLinesView);
            }
        }
        else if( leftEdge < 0){
            if((cellY + cellHeight * 3) > screenHeight){
                // Grows up and to the right, so the overlay keeps the cell's left edge and starts
                // two cells above it.
                int tvLeft = cellX;
                int tvTop = cellY - cellHeight * 2;
                
                
                transparentParams.leftMargin = tvLeft;
                transparentParams.topMargin = tvTop;
                transparentView.setLayoutParams(transparentParams);
                
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_bottom_left);
                anim.setInterpolator(this, android.R.anim.decelerate_interpolator);

                dayCell.startAnimation(anim);
                
                animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                        ContextCompat.getColor(this, R.color.semitransparent_bg));
                zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_BOTTOM_LEFT;
                // The lines meet the cell's own left side at the zoomed area's top, two cells up,
                // and at its bottom, the cell's bottom.
                line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = cellX; line1EndY = (cellY - (cellHeight * 2));
                line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = cellX; line2EndY = (cellY + cellHeight);
                ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
                cellContainer.addView(zoomLinesView);
            }
            else{
                // Grows down and to the right from the cell's own top-left corner.
                int tvLeft = cellX;
                int tvTop = cellY;
                
                transparentParams.leftMargin = tvLeft;
                transparentParams.topMargin = tvTop;
                transparentView.setLayoutParams(transparentParams);
                
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_topleft);
                anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
                dayCell.startAnimation(anim);
                
                animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                        ContextCompat.getColor(this, R.color.semitransparent_bg));
                zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_TOP_LEFT;
            }
        }
        else if(( bottomEdge > screenHeight)){
            // Inside the bottom case, the zoom grows left if three cells from cellX would pass the
            // screen's right edge, and right otherwise.
            if (screenWidth < (cellX + (cellWidth * 3))){
                int tvLeft = cellX - cellWidth * 2;
                int tvTop = cellY - cellHeight * 2;
                
                transparentParams.leftMargin = tvLeft;
                transparentParams.topMargin = tvTop;
                transparentView.setLayoutParams(transparentParams);
                
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_bottom_right);
                anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
                dayCell.startAnimation(anim);
                
                animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                        ContextCompat.getColor(this, R.color.semitransparent_bg));
                zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_BOTTOM_RIGHT;
                line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = (cellX - (cellWidth * 2)); line1EndY = (cellY - (cellHeight * 2));
                line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = (cellX - (cellWidth * 2)); line2EndY = (cellY + cellHeight);
                ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
                cellContainer.addView(zoomLinesView);
            }
            else{
                // Grows up and to the right, as in the bottom-left case above.
                int tvLeft = cellX;
                int tvTop =  cellY - cellHeight * 2;
                transparentParams.leftMargin = tvLeft;
                transparentParams.topMargin = tvTop;
                transparentView.setLayoutParams(transparentParams);
                
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_bottom_left);
                anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
                dayCell.startAnimation(anim);
                
                animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                        ContextCompat.getColor(this, R.color.semitransparent_bg));
                zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_BOTTOM_LEFT;
                line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = cellX; line1EndY = (cellY - (cellHeight * 2));
                line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = cellX; line2EndY = (cellY + cellHeight);
                ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
                cellContainer.addView(zoomLinesView);
            }
        }
        else if((cellY - (cellHeight * 1.5)) < 0){
            // The area grows by one cell on each side, so the tap target starts one cell to the
            // left of the cell.
            int tvLeft = cellX - cellWidth;
            int tvTop = cellY;
            
            transparentParams.leftMargin = tvLeft;
            transparentParams.topMargin = tvTop;
            transparentView.setLayoutParams(transparentParams);
            
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.zoom_in_for_horizontal_bottom_center);
            anim.setInterpolator(this, android.R.anim.decelerate_interpolator);
            dayCell.startAnimation(anim);
            
            animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                    ContextCompat.getColor(this, R.color.semitransparent_bg));
            zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_HORIZONTAL_BOTTOM_CENTER;
            // The lines meet the area's top-left corner at the cell's top and its bottom-left
            // corner two cells below the cell.
            line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = (cellX - (cellWidth )); line1EndY = (cellY );
            line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = (cellX - (cellWidth)); line2EndY = (cellY + (cellHeight * 3));
            ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
            cellContainer.addView(zoomLinesView);
        }
        else{
            // Centred case: the overlay starts one cell up and one cell left, so the cell sits in
            // the middle of the 3×3 area.
            int tvLeft = cellX - cellWidth;
            int tvTop = cellY - cellHeight;
            
            transparentParams.leftMargin = tvLeft;
            transparentParams.topMargin = tvTop;
            transparentView.setLayoutParams(transparentParams);
            
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            anim.setInterpolator(this, android.R.anim.decelerate_interpolator );
            dayCell.startAnimation(anim);
            
            animateBackground(ContextCompat.getColor(this, android.R.color.transparent),
                    ContextCompat.getColor(this, R.color.semitransparent_bg));
            zoomOrigin = ZoomOrigin.ZOOM_OUT_FOR_CENTER;
            line1StartX = dayCellWidth; line1StartY = cellY; line1EndX = (cellX - (cellWidth )); line1EndY = (cellY - ( cellHeight ));
            // The lines meet the area's top-left corner, one cell above the cell, and its
            // bottom-left corner, one cell below the cell.
            line2StartX = dayCellWidth; line2StartY = (cellY + cellHeight); line2EndX = (cellX - (cellWidth)); line2EndY = (cellY + (cellHeight * 2));
            ZoomLinesView zoomLinesView = new ZoomLinesView(this,line1StartX, line1StartY, line1EndX, line1EndY, line2StartX, line2StartY, line2EndX, line2EndY);
            cellContainer.addView(zoomLinesView);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the overlay, including the one caused by starting the details screen, so
        // returning never shows a stale zoom.
        finish();
    }
    @Override
    public void onBackPressed() {
        performAction(AnimationAction.ANIMATE_FOR_BACKPRESS);
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to turn off the exit transition, so the overlay vanishes at
        // once; every exit in this class goes through here.
        overridePendingTransition(0, 0);
    }
    private void performAction(AnimationAction action) {
        switch (action) {
        case ANIMATE_FOR_BACKPRESS:
            finish();
            break;
        case ANIMATE_FOR_SHOW_DATE_DETAILS:
            
            Intent intent = new Intent(this, CalendarDetailsViewPager.class);
            // The day's data goes to the details pager under "key_calendar_data". Finishing
            // afterwards means back from the details skips this overlay.
            intent.putExtra("key_calendar_data", dailyData);
            startActivity(intent);
            finish();
            break;
            
        default:
            break;
        }
    }
    /**
     * Cross-fades the container's background from one colour to the other over 350 ms. Each call
     * replaces the previous background with a new transition.
     */
    protected void animateBackground(int from, int to) {
        ColorDrawable colorFrom = new ColorDrawable(from);
        ColorDrawable colorTo = new ColorDrawable(to);
    
        ColorDrawable[] color = { colorFrom, colorTo };
    
        TransitionDrawable trans = new TransitionDrawable(color);
        cellContainer.setBackground(trans);
    
        trans.startTransition(350);
    }
}
