/*
 * Lists exam days in rows of up to three cells and finishes with RESULT_OK as soon as one cell is
 * tapped. rows holds every batch loaded so far. rowIndex is the number of the next batch to ask
 * GetDefaultValue for. loadRows appends a batch and refreshes the adapter, so the adapter must
 * exist before its first call in onCreate.
 */
package com.alrevan.manage.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevan.manage.BaseActivity;
import com.alrevan.manage.GetDefaultValue;
import com.alrevan.manage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The coming days, three to a row, twelve more each time the footer is tapped; a tapped day is
 * returned as the "date" extra.
 */
public class SubscribeDateActivity extends BaseActivity {

    private final List<List<SubscribDateInfo>> rows = new ArrayList<List<SubscribDateInfo>>();
    private int rowIndex = 0;
    private BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_subscribedate);
        setTitle("选择考试日期", true, this);

        // Cell ids from left to right; cell i shows the row's i-th day.
        final int[] cells = { R.id.txt_1, R.id.txt_2, R.id.txt_3 };
        // One listener serves every cell. getView sets each cell's SubscribDateInfo as its tag, so
        // a tap returns that day's date and closes the screen.
        final View.OnClickListener choose = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("date", ((SubscribDateInfo) v.getTag()).getDate());
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        adapter = new BaseAdapter() {
            public int getCount() {
                return rows.size();
            }

            public Object getItem(int position) {
                return rows.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View vi = convertView;
                // Recycled row views keep their old state; the loop below resets visibility for
                // every cell and the tag for each shown one.
                if (vi == null) {
                    vi = LayoutInflater.from(SubscribeDateActivity.this).inflate(R.layout.exam_subscribedate_item, null);
                }
                List<SubscribDateInfo> row = rows.get(position);
                for (int i = 0; i < cells.length; i++) {
                    TextView cell = (TextView) vi.findViewById(cells[i]);
                    if (i < row.size()) {
                        cell.setText(row.get(i).getDate() + "\n" + row.get(i).getWeek());
                        cell.setTag(row.get(i));
                        cell.setOnClickListener(choose);
                        cell.setVisibility(View.VISIBLE);
                    } else {
                        // A short last row, for example one with two days, hides the third cell
                        // but keeps its space, so the columns stay aligned.
                        cell.setVisibility(View.INVISIBLE);
                    }
                }
                return vi;
            }
        };
        ListView list_data = (ListView) findViewById(R.id.list_data);
        View footerView = LayoutInflater.from(this).inflate(R.layout.list_footview, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadRows();
            }
        });
        list_data.addFooterView(footerView);
        list_data.setAdapter(adapter);
        loadRows();
    }

    /**
     * The first call, in onCreate, fetches batch 0, and each footer tap fetches the next batch.
     */
    void loadRows() {
        rows.addAll(GetDefaultValue.GetDateInfo(rowIndex));
        rowIndex++;
        adapter.notifyDataSetChanged();
    }
}
