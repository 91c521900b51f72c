/*
 * One log row as read back from the logs table.
 */
package com.jallaren.antivirus.log;

public class LogEntry
{
    public int type;           // 事件类型
    public String description;        // 事件描述
    public String time;        // 事件时间
}
