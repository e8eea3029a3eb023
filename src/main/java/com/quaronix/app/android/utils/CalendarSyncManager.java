/*
 * Mirrors a list of meeting records into the Android system calendar through the CalendarContract
 * content provider. The public entry point, syncMeetingsToCalendar, checks calendar access, finds
 * or creates the app's own local calendar, and splits the meetings by status. It then deletes the
 * events of canceled, unconfirmed or rejected meetings and deletes and re-inserts the events of
 * all other meetings. A local table reached through CalendarInfoDao maps meeting ids to event ids
 * so a later run can find the event to replace or remove; without a mapping, events are matched by
 * start time, title and location. Failures are caught and printed, with -1 or null standing for
 * failure.
 */
package com.quaronix.app.android.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.CalendarInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.CalendarInfoDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds no per-call state; the only static state is the shared instance and the constants at the
 * bottom of the class.
 */
public class CalendarSyncManager {
    /**
     * Creates the shared instance on the first call and returns the stored one afterwards.
     */
    public static CalendarSyncManager getInstance() {
        if (instance == null) {
            instance = new CalendarSyncManager();
        }
        return instance;
    }

    /**
     * 同步会议安排到系统日历事件
     */
    public boolean syncMeetingsToCalendar(Context context, List<MeetingInfo> meetingInfoList) {
        // Returns false when access is missing, the list is null or empty, or no calendar can be
        // found or created. It returns true once a calendar id is obtained, even if inserting or
        // deleting individual events fails inside the helpers, because those helpers swallow their
        // own errors.
        try {
            // 根据系统版本判断是否有权限说明
            boolean writeCalenderAllow = false;
            boolean readCalendarAllow = false;
            // From KitKat on, access is judged by AppOpsUtils with the app-op names; on older
            // releases it is judged by the manifest permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                writeCalenderAllow = AppOpsUtils.checkAppOp(context, "OP_WRITE_CALENDAR");
                readCalendarAllow = AppOpsUtils.checkAppOp(context, "OP_READ_CALENDAR");
            } else {
                writeCalenderAllow = CommonUtils
                        .hasPermission(context, Manifest.permission.WRITE_CALENDAR);
                readCalendarAllow = CommonUtils
                        .hasPermission(context, Manifest.permission.READ_CALENDAR);
            }
            // Going on needs only one of the two checks to pass, not both.
            if (!writeCalenderAllow && !readCalendarAllow) {
                return false;
            }
            if (meetingInfoList == null || meetingInfoList.size() == 0) {
                return false;
            }
            // -1 means no calendar carries the app's account name or the query failed; a new local
            // calendar is then created, and if that also yields -1 nothing is synced.
            long calendarID = queryCalendarId(context);
            if (calendarID == -1) {
                calendarID = createAppCalendar(context);
            }
            if (calendarID != -1) {
                List<MeetingInfo> cancelMeetingIE = new ArrayList<>();
                List<MeetingInfo> successMeetingIE = new ArrayList<>();
                splitMeetingsByStatus(meetingInfoList, cancelMeetingIE,
                        successMeetingIE);
                // Removals for canceled meetings run before pushes for the valid ones.
                if (cancelMeetingIE.size() > 0) {
                    removeCanceledEvents(context, calendarID, cancelMeetingIE);
                }
                if (successMeetingIE.size() > 0) {
                    pushMeetingsToCalendar(context, calendarID, successMeetingIE);
                }
            }
            return calendarID != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills the two caller-supplied lists in place. A meeting whose type equals one of the three
     * status constants goes to the first list; every other type, including null (the constant's
     * equals returns false for null), goes to the second list. For example, types canceled, null
     * and confirmed give one canceled entry and two valid ones.
     */
    private void splitMeetingsByStatus(List<MeetingInfo> meetingInfoList,
                                       List<MeetingInfo> cancelMeetingIE, List<MeetingInfo> successMeetingIE) {
        try {
            if (meetingInfoList == null || meetingInfoList.size() == 0 || !(meetingInfoList.size() > 0))
                return;
            for (int i = 0; i < meetingInfoList.size(); i++) {
                MeetingInfo meetingInfo = meetingInfoList.get(i);
                if (STATUS_CANCELED.equals(meetingInfo.getType())
                        || STATUS_UNCONFIRMED.equals(meetingInfo.getType())
                        || STATUS_REJECTED.equals(meetingInfo.getType())) {
                    //表明为取消的或者拒绝的会议
                    if (cancelMeetingIE == null) {
                        cancelMeetingIE = new ArrayList<>();
                    }
                    cancelMeetingIE.add(meetingInfo);
                } else {
                    // 表明这个是有效会议
                    if (successMeetingIE == null) {
                        successMeetingIE = new ArrayList<>();
                    }
                    successMeetingIE.add(meetingInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将会议映射到日程表
     */
    private void pushMeetingsToCalendar(Context context, long calenderId,
                                        List<MeetingInfo> meetingInfoList) {
        // For each meeting, finds the calendar event that already represents it, deletes that
        // event while keeping its description and reminders, inserts a fresh event from the
        // meeting data, and rewrites the mapping row.
        if (meetingInfoList == null || meetingInfoList.size() == 0) {
            return;
        }
        try {
            // The DAO is taken from the application context, not the passed context, so the
            // mapping table is shared across callers.
            CalendarInfoDao calendarInfoDao = DatabaseManager.getInstance(AppContext.getContext())
                    .getCalendarInfoDao();
            for (int i = 0; i < meetingInfoList.size(); i++) {
                MeetingInfo meetingInfo = meetingInfoList.get(i);
                EventInfo eventInfo = null;
                // Looks up at most one mapping row for this meeting id; the row holds the event id
                // written by an earlier sync.
                List<CalendarInfo> calendarInfoList = calendarInfoDao.queryBuilder()
                        .where(CalendarInfoDao.Properties.meetingId.eq(meetingInfo.getMeetingId()))
                        .limit(1).list();
                if (calendarInfoList != null
                        && calendarInfoList.size() > 0) {
                    long eventID = calendarInfoList.get(0).getEventId();
                    // Reads the mapped event back from the provider; if the user deleted it
                    // meanwhile, this returns null and a new event is inserted without copied
                    // data.
                    eventInfo = queryEventById(context, eventID);
                } else {
                    // Without a mapping, the start time is rebuilt as the event's DTSTART would
                    // hold it. For investor users the date and start time are joined with a space;
                    // otherwise the start time alone must already match the yyyy-MM-dd HH:mm
                    // pattern. The string is parsed in the device's default time zone.
                    Date startDate = null;
                    startDate = CommonUtils.parseDateWithZone("yyyy-MM-dd HH:mm",
                            AppContext.getApplicationLike().isInvestor() ? meetingInfo.getDate() + " " + meetingInfo.getStartTime() : meetingInfo.getStartTime(),
                            Calendar.getInstance().getTimeZone().getID());
                    if (startDate != null) {
                        // DTSTART is compared as the decimal string of epoch milliseconds. The
                        // primary title is tried first, then the alternate prefix, so events
                        // created under either prefix are found.
                        eventInfo = queryEventByFields(context, (startDate.getTime() + ""),
                                buildEventTitle(meetingInfo), meetingInfo.getLocation());
                        if (eventInfo == null) {
                            eventInfo = queryEventByFields(context, (startDate.getTime() + ""),
                                    buildAltEventTitle(meetingInfo), meetingInfo.getLocation());
                        }
                    }
                }

                long insertID = -1;
                // When an old event exists, its reminders and description are captured before it
                // is deleted so that the new event carries them over; otherwise the event is
                // inserted with an empty description and no reminders.
                if (eventInfo != null
                        && eventInfo.getEventId() != -1) {
                    List<ReminderInfo> reminderInfos = queryReminders(context, eventInfo.getEventId());
                    String description = eventInfo.getDescription();
                    // 先删除原来存在的事件，再插入新事件
                    deleteEventById(context, eventInfo.getEventId());
                    insertID = insertEvent(context, calenderId, meetingInfo, description, reminderInfos);
                } else {
                    insertID = insertEvent(context, calenderId, meetingInfo, "", null);
                }
                // 先删除原来存在的记录，再插入新记录
                if (calendarInfoList != null
                        && calendarInfoList.size() > 0) {
                    // Old mapping rows are dropped before the new row is written below.
                    calendarInfoDao.deleteInTx(calendarInfoList);
                }

                // A mapping is written when an old event was found or the insert succeeded. In the
                // first case a failed insert leaves insertID at -1, and that value is what gets
                // stored as the event id.
                if (eventInfo != null || insertID != -1) {
                    Date startDate = CommonUtils.parseDateWithZone("yyyy-MM-dd HH:mm",
                            AppContext.getApplicationLike().isInvestor() ? meetingInfo.getDate() + " " + meetingInfo.getStartTime() : meetingInfo.getStartTime(),
                            Calendar.getInstance().getTimeZone().getID());
                    Date endDate = CommonUtils.parseDateWithZone("yyyy-MM-dd HH:mm",
                            AppContext.getApplicationLike().isInvestor() ? meetingInfo.getDate() + " " + meetingInfo.getEndTime() : meetingInfo.getEndTime(),
                            Calendar.getInstance().getTimeZone().getID());
                    CalendarInfo calendarInfo = new CalendarInfo();
                    // A meeting id that is not a decimal number throws here; the outer catch then
                    // ends the loop, so later meetings in the list are not pushed.
                    calendarInfo.setMeetingId(Long.parseLong(meetingInfo.getMeetingId()));
                    if (startDate != null) {
                        calendarInfo.setStartTime(startDate.getTime());
                    }
                    if (endDate != null) {
                        calendarInfo.setEndTime(endDate.getTime());
                    }
                    calendarInfo.setEventId(insertID);
                    // The stored title always uses the primary prefix, even when the old event was
                    // matched by the alternate one.
                    calendarInfo.setTitle(buildEventTitle(meetingInfo));
                    calendarInfoDao.insertOrReplace(calendarInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 查询指定事件的日程提醒信息
     */
    private List<ReminderInfo> queryReminders(Context context, long eventId) {
        // Collects the minutes and method of every reminder row whose event_id equals the given
        // id. Empty results and any exception both give an empty list, and the cursor is closed in
        // every path.
        Cursor cursor = null;
        try {
            List<ReminderInfo> remindinfoList = new ArrayList<>();
            ContentResolver cr = context.getContentResolver();
            cursor = cr
                    .query(Reminders.CONTENT_URI, null, "event_id=?",
                            new String[]{eventId + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ReminderInfo reminderInfo = new ReminderInfo();
                    int minutes = cursor.getInt(cursor
                            .getColumnIndex(Reminders.MINUTES));
                    int method = cursor.getInt(cursor
                            .getColumnIndex(Reminders.METHOD));
                    reminderInfo.setMinutes(minutes);
                    reminderInfo.setMethod(method);
                    remindinfoList.add(reminderInfo);
                }
            }
            return remindinfoList;
        } catch (SecurityException e) {
            e.printStackTrace();
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Scans every calendar the provider returns and yields the _ID of the first one whose
     * ACCOUNT_NAME equals CALENDAR_ACCOUNT_NAME; it returns -1 when none matches or the query
     * throws.
     */
    private long queryCalendarId(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String accountName = cursor.getString(cursor
                            .getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                    if (CALENDAR_ACCOUNT_NAME.equals(accountName)) {
                        return cursor.getLong(cursor
                                .getColumnIndex(CalendarContract.Calendars._ID));
                    }
                }
            }
            return -1;
        } catch (SecurityException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private long createAppCalendar(Context context) {
        // The app calendar uses the same constant as account name and a local account type, so
        // queryCalendarId can find it on later runs.
        return createCalendar(context, CALENDAR_ACCOUNT_NAME, ACCOUNT_TYPE_LOCAL);
    }

    private long createCalendar(Context context, String accountName, String accountType) {
        // The new calendar's id is read from the last segment of the returned row URI. A null
        // result or an unparsable segment throws and is caught, giving -1.
        long calendarId = -1;
        try {
            ContentValues col = new ContentValues();
            col.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
            col.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
            col.put(CalendarContract.Calendars.NAME, accountName);
            col.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);
            // The app's name is reused as internal name, display name and owner account, and the
            // app holds owner-level access to the calendar.
            col.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
            col.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER);
            col.put(CalendarContract.Calendars.VISIBLE, 1);
            // SYNC_EVENTS 1 keeps the calendar's events stored on the device; VISIBLE 1 shows it.
            col.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            col.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
            // The calendar provider lets only a sync adapter insert calendars, so the insert URI
            // carries the sync-adapter flag together with the account name and type.
            Uri calendarUri = buildSyncAdapterUri(
                    CalendarContract.Calendars.CONTENT_URI, accountName, accountType);
            Uri result = context.getContentResolver().insert(calendarUri, col);
            return Long.parseLong(result.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
            return calendarId;
        }
    }

    /**
     * 删除日历账户
     */
    public long deleteCalendar(Context context, int calenderId) {
        // Returns the number of calendar rows deleted for the given id, 0 when none matched, or -1
        // when the delete throws.
        long deleteLine = -1;
        try {
            Uri uri = ContentUris.withAppendedId(
                    CalendarContract.Calendars.CONTENT_URI, calenderId);
            deleteLine = context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            deleteLine = -1;
        }
        return deleteLine;
    }

    private long insertEvent(Context context, long calenderID,
                             MeetingInfo meetingInfo, String originEventOfDescription,
                             List<ReminderInfo> reminderInfoList) {
        // Parses the start and end the same way the push step does, and inserts a row only if the
        // start parsed. A null end date makes insertEventRow throw internally and return -1.
        long insertId = -1;
        try {
            Date startDate = null;
            Date endDate = null;
            startDate = CommonUtils.parseDateWithZone("yyyy-MM-dd HH:mm",
                    AppContext.getApplicationLike().isInvestor() ? meetingInfo.getDate() + " " + meetingInfo.getStartTime() : meetingInfo.getStartTime(),
                    Calendar.getInstance().getTimeZone().getID());
            endDate = CommonUtils.parseDateWithZone("yyyy-MM-dd HH:mm",
                    AppContext.getApplicationLike().isInvestor() ? meetingInfo.getDate() + " " + meetingInfo.getEndTime() : meetingInfo.getEndTime(),
                    Calendar.getInstance().getTimeZone().getID());

            String title = buildEventTitle(meetingInfo);
            String location = meetingInfo.getLocation();
            if (startDate != null) {
                insertId = insertEventRow(context, calenderID, startDate, endDate,
                        title, originEventOfDescription, location, reminderInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            insertId = -1;
        }
        return insertId;
    }

    /**
     * 往指定账户添加事件
     */
    private long insertEventRow(Context context, long calenderID, Date startDate,
                                Date endDate, String title, String originEventOrDescription,
                                String location, List<ReminderInfo> reminderInfoList) {
        // Builds one timed event in the given calendar and then copies the supplied reminders onto
        // it. The result is the new event id, or -1 on any exception. An exception while adding
        // reminders also gives -1, even though the event row was already inserted by then.
        long insertId = -1;
        try {
            /* 插入日历事件 */
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(Events.CALENDAR_ID, calenderID);
            values.put(Events.DTSTART, startDate.getTime());
            values.put(Events.DTEND, endDate.getTime());
            values.put(Events.TITLE, title);
            // The event is marked as having alarms and as timed, not all-day, which requires DTEND
            // and a time zone.
            values.put(Events.HAS_ALARM, 1);
            values.put(Events.ALL_DAY, 0);
            values.put(Events.EVENT_LOCATION, location);
            // The provider rejects event inserts without EVENT_TIMEZONE; both zones are the device
            // default, matching how the dates were parsed.
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(Events.EVENT_END_TIMEZONE, TimeZone.getDefault().getID());
            // An empty description is left out rather than written as an empty string.
            if (!TextUtils.isEmpty(originEventOrDescription)) {
                values.put(Events.DESCRIPTION, originEventOrDescription);
            }

            Uri uri = cr.insert(Events.CONTENT_URI, values);
            // 获取到创建日历事件的ID，主要是用于后面的提醒时间
            insertId = Long.parseLong(uri.getLastPathSegment());

            // 把事件提醒添加到数据库
            if (reminderInfoList != null && reminderInfoList.size() > 0) {
                // Each reminder is inserted against the new event id, so reminders from a deleted
                // event move to its replacement.
                for (int i = 0; i < reminderInfoList.size(); i++) {
                    ReminderInfo reminderInfo = reminderInfoList.get(i);
                    ContentValues reminders = new ContentValues();
                    reminders.put(Reminders.EVENT_ID, insertId);
                    reminders.put(Reminders.MINUTES, reminderInfo.getMinutes());
                    reminders.put(Reminders.METHOD, reminderInfo.getMethod());
                    context.getContentResolver().insert(Reminders.CONTENT_URI, reminders);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            insertId = -1;
        } catch (Exception e) {
            insertId = -1;
        }
        return insertId;
    }


    /**
     * Fetches only the id and description of the event with this _id. It returns null when no row
     * matches or the query throws; this is how the push step detects that a mapped event no longer
     * exists.
     */
    private EventInfo queryEventById(Context context, long eventId) {
        Cursor cursor = null;
        try {
            EventInfo eventInfo = null;
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{Events._ID, Events.DESCRIPTION},
                    "_id=?", new String[]{eventId + ""}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long storedEventId = cursor.getLong(cursor
                        .getColumnIndex(Events._ID));
                String description = cursor.getString(cursor
                        .getColumnIndex(Events.DESCRIPTION));
                eventInfo = new EventInfo();
                eventInfo.setEventId(storedEventId);
                eventInfo.setDescription(description);
                return eventInfo;
            }
            return eventInfo;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 按日历、标题、开始时间和地点删除会议对应的事件
     */
    private void deleteEvent(Context context, MeetingInfo meetingInfo, long calenderId) {
        // Fallback removal used when no mapping exists or deleting by id threw. It matches the
        // calendar, the primary title, DTSTART in milliseconds and the location, so an event
        // stored under the alternate title prefix is not matched.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Date startDate = null;
            startDate = CommonUtils.parseDateWithZone("yyyy-MM-dd HH:mm",
                    AppContext.getApplicationLike().isInvestor() ? meetingInfo.getDate() + " " + meetingInfo.getStartTime() : meetingInfo.getStartTime(),
                    Calendar.getInstance().getTimeZone().getID());
            if (startDate != null) {
                String title = buildEventTitle(meetingInfo);
                String location = meetingInfo.getLocation();
                String selection = CalendarContract.Events.CALENDAR_ID
                        + "=? and " + CalendarContract.Events.TITLE
                        + "=? and " + CalendarContract.Events.DTSTART
                        + "=? and " + CalendarContract.Events.EVENT_LOCATION + "=?";
                // The argument order must follow the four placeholders in the selection: calendar,
                // title, start, location.
                String[] selectionArgs = new String[
                        ]{calenderId + "", title, startDate.getTime() + "", location};
                contentResolver.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除取消会议的日历信息
     */
    private void removeCanceledEvents(Context context, long calenderId,
                               List<MeetingInfo> cancelMeetingIEC) {
        // For each meeting, deletes its event by mapped id and drops the mapping row, or falls
        // back to deleting by fields.
        if (cancelMeetingIEC == null || cancelMeetingIEC.size() == 0) {
            return;
        }
        try {
            CalendarInfoDao calendarInfoDao = DatabaseManager.getInstance(AppContext.getContext())
                    .getCalendarInfoDao();
            for (int i = 0; i < cancelMeetingIEC.size(); i++) {
                MeetingInfo meetingInfo = cancelMeetingIEC.get(i);
                List<CalendarInfo> calendarInfoList = calendarInfoDao.queryBuilder()
                        .where(CalendarInfoDao.Properties.meetingId.eq(meetingInfo.getMeetingId()))
                        .limit(1).list();
                if (calendarInfoList != null && calendarInfoList.size() > 0) {
                    // The mapping row is dropped whatever the delete result is. Only -1 (an
                    // exception) triggers the field-based fallback; a count of 0, meaning the
                    // event was already gone, does not.
                    long deleteID = deleteEventById(context, calendarInfoList.get(0).getEventId());
                    calendarInfoDao.deleteInTx(calendarInfoList);
                    if (deleteID == -1) {
                        deleteEvent(context, meetingInfo, calenderId);
                    }
                } else {
                    deleteEvent(context, meetingInfo, calenderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For investor users the title is the prefix, the meeting title and a fixed suffix; for others
     * it is the prefix and the fund name. A null meeting gives null. This title is used for
     * inserts, for deletes and for the mapping row.
     */
    private String buildEventTitle(MeetingInfo meetingInfo) {
        String title = null;
        if (meetingInfo != null) {
            String prefix = "易项-";
            title = AppContext.getApplicationLike().isInvestor() ? prefix + meetingInfo.getTitle() + "项目" : prefix + meetingInfo.getFundName();
        }
        return title == null ? null : title;
    }

    /**
     * Same shape as buildEventTitle with a different prefix; it is used only as a second lookup
     * key in pushMeetingsToCalendar and is never written to new events.
     */
    private String buildAltEventTitle(MeetingInfo meetingInfo) {
        String title = null;
        if (meetingInfo != null) {
            String prefix = "以太-";
            title = AppContext.getApplicationLike().isInvestor() ? prefix + meetingInfo.getTitle() + "项目" : prefix + meetingInfo.getFundName();
        }
        return title == null ? null : title;
    }

    /**
     * 按开始时间、标题和地点查询事件
     */
    private EventInfo queryEventByFields(Context context, String startTime, String title, String location) {
        // Searches events in all calendars, not only the app's own, by exact DTSTART string, title
        // and location. The first matching row's id and description are returned, or null when
        // nothing matches or the query throws.
        Cursor cursor = null;
        try {
            EventInfo eventInfo = null;
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(Events.CONTENT_URI, new String[]{
                            Events._ID, Events.DESCRIPTION}, "dtstart=?" + " and " + Events.TITLE
                            + "=? and " + Events.EVENT_LOCATION + "=?",
                    new String[]{startTime, title, location}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long eventId = cursor.getLong(cursor.getColumnIndex(Events._ID));
                String description = cursor.getString(cursor
                        .getColumnIndex(Events.DESCRIPTION));
                eventInfo = new EventInfo();
                eventInfo.setEventId(eventId);
                eventInfo.setDescription(description);
                return eventInfo;
            }
            return eventInfo;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据ID删除事件
     */
    private long deleteEventById(Context context, long eventID) {
        // Deletes the event row with this id and returns the row count, so 0 means it was already
        // gone and -1 means the delete threw.
        long deleteLine = -1;
        try {
            Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventID);
            deleteLine = context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            deleteLine = -1;
        }
        return deleteLine;
    }

    // 构造以同步适配器身份访问指定账户的 Uri
    private Uri buildSyncAdapterUri(Uri uri, String accountName, String accountType) {
        // Marks the call as coming from a sync adapter for the given account, which the provider
        // requires for creating calendars.
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME,
                        accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
                        accountType).build();
    }

    /**
     * Event 内部类
     */
    private class EventInfo {
        /**
         * An id of -1 means unset; the push step treats an EventInfo still holding -1 like a
         * missing event.
         */
        private long eventId = -1;
        private String description;

        long getEventId() {
            return eventId;
        }

        void setEventId(long eventId) {
            this.eventId = eventId;
        }

        String getDescription() {
            return description;
        }

        void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Reminder 内部类
     */
    private class ReminderInfo {
        /**
         * Minutes before the start at which the reminder fires, and the Reminders.METHOD value for
         * how it is delivered; both are copied unchanged from one event to its replacement.
         */
        private int minutes;
        private int method;

        int getMinutes() {
            return minutes;
        }

        void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        int getMethod() {
            return method;
        }

        void setMethod(int method) {
            this.method = method;
        }
    }


    /**
     * Identifies the app's own calendar, since it is the account name that queryCalendarId
     * compares.
     */
    private static final String CALENDAR_ACCOUNT_NAME = "易项会议日程";
    private static final String ACCOUNT_TYPE_LOCAL = "LOCAL";
    /**
     * Meeting type values that are sorted into the removal list; any other type is treated as a
     * valid meeting.
     */
    private static final String STATUS_CANCELED = "canceled";
    private static final String STATUS_UNCONFIRMED = "unconfirmed";
    private static final String STATUS_REJECTED = "rejected";

    /**
     * Lazily set by getInstance and never cleared.
     */
    private static CalendarSyncManager instance = null;
}
