/*
 * Shows the result screen's virus list as one row per record. Each row shows the threat name, an
 * icon chosen by record type, and a status chosen by whether the record's path still exists. Rows
 * reuse recycled views through a cached holder.
 */
package com.jallaren.antivirus.antivirus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

import java.io.File;

class ScanResultAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	final AntiVirusScanResult result;

	public ScanResultAdapter(AntiVirusScanResult result, Context context) {
		super();
		this.result = result;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The count is read live from virusList on each call.
		return result.virusList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ScanResultViewHolder holder;

		if(convertView == null)
		{
			view = inflater.inflate(R.layout.antivirus_scan_result, null);
			holder = new ScanResultViewHolder(result);
			holder.icon = view.findViewById(R.id.antivirus_scan_result_icon);
			holder.name = view.findViewById(R.id.antivirus_scan_result_name);
			holder.status = view.findViewById(R.id.antivirus_scan_result_status);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ScanResultViewHolder)view.getTag();
		}

		// Every element of virusList must be a VirusInfo.
		VirusInfo info = (VirusInfo)result.virusList.elementAt(position);

		holder.name.setText(info.virusName);

		File file = new File(info.path);
		// An existing path means the threat is still present and gets red text with the pending
		// delete or uninstall label; a missing path gets the gray finished label.
		if(file.exists())
		{
			// 设置图标和状态
			if(info.type == 1)
			{
				holder.icon.setImageResource(R.drawable.file_virus);
				holder.status.setText(R.string.label_deleting);
			}
			else if(info.type == 2)
			{
				holder.icon.setImageResource(R.drawable.prog_virus);
				holder.status.setText(R.string.label_uninstalling);
			}

			holder.status.setTextColor(Color.RED);
		}
		else
		{
			// 设置图标和状态
			if(info.type == 1)
			{
				holder.icon.setImageResource(R.drawable.file_virus_del);
				holder.status.setText(R.string.label_deleted);
			}
			else if(info.type == 2)
			{
				holder.icon.setImageResource(R.drawable.prog_virus_del);
				holder.status.setText(R.string.label_uninstalled);
			}

			holder.status.setTextColor(Color.LTGRAY);
		}

		return view;
		
	}

}
