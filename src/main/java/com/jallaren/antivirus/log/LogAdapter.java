/*
 * Feeds the log screen's list by reading the owning activity's logs vector directly and turning
 * each LogEntry into a row with an icon, a localized message and a time. A row view is inflated
 * only when no recycled view is passed in. Its child views are kept in a ViewHolder stored as the
 * view's tag. When the vector is empty, the adapter still reports one row: a placeholder that says
 * there are no logs, so the list is never blank.
 */
package com.jallaren.antivirus.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

class LogAdapter extends BaseAdapter {
	/**
	 * The activity whose logs vector and resources back every row.
	 */
	final Log log;
	private LayoutInflater inflater;
	private Context context;
	 
    /**
     * Log.onCreate passes the same activity for both arguments; the Context is used only to obtain
     * the inflater.
     */
    public LogAdapter(Log log,Context context) {
        super();
        this.log = log;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /*
     * 返回Item总数
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // An empty vector still yields 1, for the placeholder row built in getView; three entries
        // yield 3.
        return log.logs.size() > 0 ? log.logs.size():1;
    }

    public Object getItem(int position) {
        // Returns the position as both item and id, since getView reads log.logs by position and
        // needs no other object.
        return position;
    }
    
    public long getItemId(int position) {
        return position;
    }

    /*
     * 返回每行的视图
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	String name = null;
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child views are cached. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
        	// 解析布局
        	convertView = inflater.inflate(R.layout.log, null);
        	// 持有视图引用，以备供数据改变时使用
            viewHolder = new ViewHolder(log);
            viewHolder.icon = convertView.findViewById(R.id.log_icon);
            viewHolder.name = convertView.findViewById(R.id.log_name);
            viewHolder.time = convertView.findViewById(R.id.log_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // The empty case must be checked before elementAt, which would fail at position 0 of an
        // empty vector. The time text is cleared because a recycled row may still show an old
        // time.
        if(log.logs.size() == 0){
        	name = log.getResources().getString(R.string.text_log_none);
        	viewHolder.name.setText(name);
        	viewHolder.time.setText("");
        	viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
        }else{
        	// Here position stays below logs.size(), because getCount returned exactly that size.
        	LogEntry entry = (LogEntry)log.logs.elementAt(position);
        	// Each type picks a message and an icon. The failure types (delete, database update,
        	// local and network backup or restore) use log2, and every other listed type uses
        	// log1. VIRUS_FOUND and the two virus-delete types insert entry.description into their
        	// format string.
        	switch(entry.type){
	    		case LogDatabase.SCAN_BEGIN:    //开始查毒
	    			name = log.getResources().getString(R.string.text_log_scan_begin);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.SCAN_END:		//停止查毒
	    			name = log.getResources().getString(R.string.text_log_scan_end);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.VIRUS_FOUND:	//发现病毒
	    			name = log.getResources().getString(R.string.text_log_virus_found,entry.description);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.VIRUS_DELETE_SUCCESS: // 清除病毒成功
	    			name = log.getResources().getString(R.string.text_log_virus_delete_success,entry.description);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.VIRUS_DELETE_FAIL: // 清除病毒失败
	    			name = log.getResources().getString(R.string.text_log_virus_delete_fail,entry.description);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
	    			break;	
	    		case LogDatabase.VIRUSDB_UPDATE_SUCESS: // 病毒库更新成功
	    			name = log.getResources().getString(R.string.text_log_virusdb_update_success);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.VIRUSDB_UPDATE_FAIL: // 病毒库更新失败
	    			name = log.getResources().getString(R.string.text_log_virusdb_update_fail);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
	    			break;
	    		case LogDatabase.ANTILOST_ON: // 打开防盗
	    			name = log.getResources().getString(R.string.text_log_antilost_on);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.ANTILOST_OFF: // 关闭防盗
	    			name = log.getResources().getString(R.string.text_log_antilost_off);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_BACKUP_LOCAL: // 本地备份
	    			name = log.getResources().getString(R.string.text_log_contact_backup_local);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_BACKUP_LOCAL_SUCCESS: // 本地备份成功
	    			name = log.getResources().getString(R.string.text_log_contact_backup_local_success);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_BACKUP_LOCAL_FAIL: // 本地备份失败
	    			name = log.getResources().getString(R.string.text_log_contact_backup_local_fail);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
	    			break;
	    		case LogDatabase.CONTACT_RECOVER_LOCAL: // 本地恢复
	    			name = log.getResources().getString(R.string.text_log_contact_recover_local);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_RECOVER_LOCAL_SUCCESS:	// 本地恢复成功
	    			name = log.getResources().getString(R.string.text_log_contact_recover_local_success);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_RECOVER_LOCAL_FAIL: // 本地恢复失败
	    			name = log.getResources().getString(R.string.text_log_contact_recover_local_fail);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
	    			break;
	    		case LogDatabase.CONTACT_BACKUP_NET: // 网络备份
	    			name = log.getResources().getString(R.string.text_log_contact_backup_net);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_BACKUP_NET_SUCCESS: // 网络备份成功
	    			name = log.getResources().getString(R.string.text_log_contact_backup_net_success);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_BACKUP_NET_FAIL: // 网络备份失败
	    			name = log.getResources().getString(R.string.text_log_contact_backup_net_fail);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
	    			break;
	    		case LogDatabase.CONTACT_RECOVER_NET: // 网络还原
	    			name = log.getResources().getString(R.string.text_log_contact_recover_net);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_RECOVER_NET_SUCCESS: // 网络还原成功
	    			name = log.getResources().getString(R.string.text_log_contact_recover_net_success);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log1));
	    			break;
	    		case LogDatabase.CONTACT_RECOVER_NET_FAIL: // 网络还原失败
	    			name = log.getResources().getString(R.string.text_log_contact_recover_net_fail);
	    			viewHolder.icon.setImageDrawable(log.getResources().getDrawable(R.drawable.log2));
	    			break;	
	    		// An unlisted type leaves name null, which TextView shows as empty text. The icon
	    		// is left as the recycled row last had it.
	    		default:
	    			break;
	    	}
	    	viewHolder.name.setText(name);
	    	// entry.time is the local-time string built by LogDatabase.queryLogs, or null when the
	    	// row had no time.
	    	viewHolder.time.setText(entry.time);
        }
        return convertView;
    }
}
