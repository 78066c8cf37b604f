/*
 * Renders service items as list rows, turning markup in each item's name into labels, numeric
 * inputs and spinners, and keeps what the user enters in shared static state so it outlives the
 * adapter. The constructor points maps at one of SubmitMaintenanceActivity's static maps, chosen
 * by serviceId. Widgets store their raw values there under "<item id>tag<index>" keys. Each row
 * also joins its widget values into one comma-separated string and writes it to a GetCarBean in
 * the static Const list that getType picks for the same serviceId, located by indexOfId. Leaf rows
 * act as a single-choice group through oldposition and isopen, and the chosen row's name is stored
 * in the bean keyed by its parent id; rows with children open SavedOneActivity instead.
 */
package com.alvizo.jiaoshenmamaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.activity.order.SavedOneActivity;
import com.alvizo.jiaoshenmamaster.activity.order.SubmitMaintenanceActivity;
import com.alvizo.jiaoshenmamaster.base.MBaseAdapter;
import com.alvizo.jiaoshenmamaster.bean.GetCarBean;
import com.alvizo.jiaoshenmamaster.bean.GetCarServiceMapper;
import com.alvizo.jiaoshenmamaster.util.Const;
import com.alvizo.jiaoshenmamaster.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List adapter for service items whose names carry inline markup: "&" splits lines, "${txt}"
 * becomes a numeric input and "${sel:a,b}" a spinner. Entered values are kept in a shared map
 * keyed by "<item id>tag<index>" and written as beans into the list that getType(serviceId)
 * returns.
 */
public class SavedAdapter extends MBaseAdapter<GetCarServiceMapper> {

    /**
     * The constructor replaces this through getMaps before any getView call, so the HashMap
     * created here never holds entries. Stored values are typed text, spinner indexes as strings,
     * or spinner indexes as Integer, depending on which branch of getView built the widget.
     */
    public Map<String, Object> maps = new HashMap<>();
    /**
     * Whether the leaf row at oldposition shows as selected. Clicking that same row flips it, and
     * clicking another row sets it back to true.
     */
    boolean isopen = true;
    /**
     * Position of the selected leaf row, set by clicks or by the first-draw restore. The initial
     * 2000 matches no row in a list shorter than 2001 items.
     */
    private int oldposition = 2000;
    /**
     * Lets getView calls restore the selection from the stored beans until the stored row is
     * drawn. After that, oldposition changes only through clicks.
     */
    private boolean isFirst = true;
    private String id;
    /**
     * Picks both the shared value map in getMaps and the bean list in getType. For ids other than
     * 3, 4, 5, 6, 7 and 10, getType returns null while getMaps falls back to the general map.
     */
    private String serviceId;
    /**
     * Passed through unchanged to SavedOneActivity in the "type" extra.
     */
    private int type;
    /**
     * Serializes child node lists, both to test for an empty list and to pass the children to
     * SavedOneActivity.
     */
    private Gson gson;

    /**
     * getMaps runs last so that maps already refers to the shared map before the list view first
     * calls getView.
     */
    public SavedAdapter(Context context, List<GetCarServiceMapper> dataList, int type, String id, String serviceId) {
        super(context, dataList);
        this.type = type;
        this.id = id;
        this.serviceId = serviceId;
        gson = new Gson();
        getMaps();
    }


    /**
     * Rebuilds the row's widgets on every call, because a recycled view may hold another item's
     * widgets. Besides drawing, it writes entered and default values into the bean list and may
     * change oldposition and isFirst, so each call changes shared state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.getcar_item, null);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.getcar_item_rl);
            holder.delete = (ImageView) convertView.findViewById(R.id.getcar_item_delete);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.getcar_item_ll);
            holder.iv = (ImageView) convertView.findViewById(R.id.getcar_item_img);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.getcar_item_select);
            holder.tv = (TextView) convertView.findViewById(R.id.getcar_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 名称中的 & 表示换行，${txt} 生成输入框，${sel:a,b} 生成下拉框
        String messageStr = StringUtil.getTextFromHtml(dataList.get(position).getName());
        // Any "&" or "${" sends the row to the dynamic container holder.ll. All other names are
        // shown as plain text in holder.tv further down.
        if (messageStr.contains("&") || messageStr.contains("${")) {
            holder.ll.setVisibility(View.VISIBLE);
            holder.tv.setVisibility(View.GONE);
            // Both branches use a vertical container, so each generated line sits below the
            // previous one.
            if (messageStr.contains("&")) {
                holder.ll.setOrientation(LinearLayout.VERTICAL);
            } else {
                holder.ll.setOrientation(LinearLayout.VERTICAL);

            }
            // Counts widgets across all lines of this row in creation order, inputs and spinners
            // alike, so the nth widget gets tag index n and writes slot n.
            int tagIndex = 0;
            // One slot per input or spinner in the row, indexed by the number after "tag": the
            // array has a slot for each "${" placeholder of the name.
            final String[] slots = new String[messageStr.split("\\$\\{").length];
            // Because "&" becomes "-" before splitting, any "-" already in the name also starts a
            // new line. For "Oil&Level${txt}" the lines are ["Oil", "Level${txt}"], and split
            // drops trailing empty lines.
            messageStr = messageStr.replace("&", "-");
            String[] lines = messageStr.split("-");
            // Clears widgets left over from whatever row this view showed before.
            holder.ll.removeAllViews();
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // One horizontal strip per line, so a line's labels and widgets run left to right.
                final LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // Lines with "${txt}" are handled first, including any spinners inside them. Lines
                // with only "${sel:" placeholders go to the second branch.
                if (line.contains("${")) {
                    if (line.contains("${txt}")) {
                        // Each ${txt} becomes a separator. For "a${txt}b${txt}c", pieces is [a, b,
                        // c] and an EditText goes after a and after b.
                        line = line.replace("${txt}", "-");
                        // The limit of -1 keeps a trailing empty piece, so "a${txt}" gives [a, ""]
                        // and still produces its field.
                        final String[] pieces = line.split("-", -1);
                        for (int k = 0; k < pieces.length; k++) {
                            final String piece = pieces[k];
                            final int pieceIndex = k;
                            // A piece can still hold a spinner. It is split on "${sel:", where
                            // part 0 is the leading label and each later part has the form
                            // "options}suffix".
                            if (piece.contains("${sel:")) {
                                // For "Grade${sel:A,B}mm" the parts are ["Grade", "A,B}mm"]. That
                                // gives the label "Grade", a spinner offering A and B, and the
                                // suffix "mm".
                                String selStr = piece.replace("${sel:", "-");
                                String[] sel = selStr.split("-");
                                for (int z = 0; z < sel.length; z++) {
                                    selStr = sel[z];
                                    if (z == 0) {
                                        TextView textView = new TextView(context);
                                        // This one exact label is shown with a trailing "-"; every
                                        // other label appears as it is.
                                        if (selStr.equals("冷却液冰点")) {
                                            textView.setText(selStr + "-");
                                        } else {
                                            textView.setText(selStr);
                                        }
                                        textView.setTextColor(Color.parseColor("#333333"));
                                        textView.setTextSize(16);
                                        ll.addView(textView);
                                    } else {
                                        // Text before the first "}" is the comma-separated option
                                        // list. Text after it becomes the suffix label added
                                        // below.
                                        String realStr = selStr.substring(0, selStr.indexOf("}"));
                                        String[] select = realStr.split(",");
                                        final Spinner spinner = new Spinner(context);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, select);
                                        spinner.setAdapter(adapter);
                                        // Shares tagIndex with the text fields, so tags stay
                                        // unique within the row.
                                        spinner.setTag(dataList.get(position).getId() + "tag" + tagIndex);
                                        tagIndex++;
                                        ll.addView(spinner);
                                        // isKeyAbsent returns true when the key is absent, so the
                                        // first branch seeds a new key and the second restores a
                                        // saved one.
                                        if (isKeyAbsent((String) spinner.getTag())) {
                                            // In this branch a new key is seeded with "", so
                                            // isAllNotNull treats it as unfilled until a selection
                                            // is stored.
                                            maps.put((String) spinner.getTag(), "");
                                        } else {
                                            // A saved selection is read back as Integer, the type
                                            // the listener below stores in this branch.
                                            spinner.setSelection((Integer) maps.get(spinner.getTag()));
                                        }
                                        final TextView textView = new TextView(context);
                                        textView.setText(selStr.substring(selStr.indexOf("}") + 1, selStr.length()));
                                        textView.setTextColor(Color.parseColor("#333333"));
                                        textView.setTextSize(15);
                                        ll.addView(textView);
                                        // Selections in this branch update only maps. Unlike the
                                        // spinner-only branch, they never touch slots, so they are
                                        // not part of the bean value.
                                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int seleposition, long id) {
                                                maps.put((String) spinner.getTag(), seleposition);
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {

                                            }
                                        });
                                    }
                                }
                            } else {
                                // A piece without a spinner is just a label.
                                TextView textView = new TextView(context);
                                if (piece.equals("冷却液冰点")) {
                                    textView.setText(piece + "-");
                                } else {
                                    textView.setText(piece);
                                }
                                textView.setTextColor(Color.parseColor("#333333"));
                                textView.setTextSize(16);
                                ll.addView(textView);
                            }
                            // Every piece except the last is followed by a field, so n "${txt}"
                            // markers give n fields.
                            if (k < pieces.length - 1) {
                                String[] cunstr = new String[pieces.length - 1];
                                final EditText edittext = new EditText(context);
                                edittext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                edittext.setTextColor(Color.parseColor("#333333"));
                                edittext.setTextSize(15);
                                // Number keyboard with the decimal point allowed.
                                edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                // 标签格式为 "条目idtag序号"，序号用作 slots 的下标
                                edittext.setTag(dataList.get(position).getId() + "tag" + tagIndex);
                                tagIndex++;
                                // Caps the field width at about six ems.
                                edittext.setMaxEms(6);
                                // A new key gets "" so the row counts as unfilled. A saved key
                                // restores its text, then rebuilds this row's slot and bean value
                                // before any typing.
                                if (isKeyAbsent((String) edittext.getTag())) {
                                    maps.put((String) edittext.getTag(), "");
                                } else {
                                    // The text watcher is added only after this setText, so
                                    // restoring the value does not trigger it.
                                    edittext.setText((String) maps.get(edittext.getTag()));
                                    // The slot is the number after "tag". Tag "12tag1" splits into
                                    // ["12", "1"], giving slot 1.
                                    int slot = Integer.valueOf(((String) edittext.getTag()).split("tag")[1]);
                                    // The field just before the trailing text also takes that
                                    // suffix. For pieces [a, b, c], slot 0 is "a"+v0 and slot 1 is
                                    // "b"+v1+"c".
                                    if (pieceIndex == pieces.length - 2) {
                                        slots[slot] = pieces[pieceIndex] + (String) maps.get(edittext.getTag()) + pieces[pieces.length - 1];
                                    } else {
                                        slots[slot] = pieces[pieceIndex] + (String) maps.get(edittext.getTag());
                                    }

                                    // Joins the non-null slots in slot order with commas, skipping
                                    // gaps. Slots ["a5", null, "b7c"] give "a5,b7c", and no filled
                                    // slot gives null.
                                    String tranStr = null;
                                    for (int z = 0; z < slots.length; z++) {
                                        if (slots[z] != null) {
                                            if (tranStr == null) {
                                                tranStr = slots[z];
                                            } else {
                                                tranStr = tranStr + "," + slots[z];
                                            }
                                        }
                                    }
                                    // Updates the existing bean for this item id or appends a new
                                    // one, so this step never adds a second bean for the same id.
                                    if (indexOfId(dataList.get(position).getId()) != -1) {
                                        getType(serviceId).get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                    } else {
                                        GetCarBean bean = new GetCarBean();
                                        bean.setId(dataList.get(position).getId());
                                        bean.setValue(tranStr);
                                        getType(serviceId).add(bean);
                                    }
                                }
                                ll.addView(edittext);
                                // Repeats the slot and bean update on every edit, using the pieces
                                // and slots captured from this getView call.
                                edittext.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (s != null && s.toString() != null) {
                                            // The raw text is stored first, so maps holds exactly
                                            // what was typed, while the slot adds the surrounding
                                            // labels.
                                            maps.put((String) edittext.getTag(), s.toString());
                                            int slot = Integer.valueOf(((String) edittext.getTag()).split("tag")[1]);

                                            if (pieceIndex == pieces.length - 2) {
                                                slots[slot] = pieces[pieceIndex] + s.toString() + pieces[pieces.length - 1];
                                            } else {
                                                slots[slot] = pieces[pieceIndex] + s.toString();
                                            }
                                            String tranStr = null;
                                            for (int z = 0; z < slots.length; z++) {
                                                if (slots[z] != null) {
                                                    if (tranStr == null) {
                                                        tranStr = slots[z];
                                                    } else {
                                                        tranStr = tranStr + "," + slots[z];
                                                    }
                                                }
                                            }
                                            if (indexOfId(dataList.get(position).getId()) != -1) {
                                                getType(serviceId).get(indexOfId(dataList.get(position).getId())).setValue(tranStr);

                                            } else {
                                                GetCarBean bean = new GetCarBean();
                                                bean.setId(dataList.get(position).getId());
                                                bean.setValue(tranStr);
                                                getType(serviceId).add(bean);
                                            }
                                        } else {
                                            maps.put((String) edittext.getTag(), null);

                                        }
                                    }
                                });
                            }
                        }
                    } else if (line.contains("${sel:")) {
                        // Spinner-only line. For example, "Grade${sel:A,B}x${sel:1,2}y" becomes
                        // ["Grade", "A,B}x", "1,2}y"]: a label, then one spinner for each later
                        // part.
                        line = line.replace("${sel:", "-");
                        final String[] sel = line.split("-");
                        for (int s = 0; s < sel.length; s++) {
                            String selStr = sel[s];
                            // Captured so the listener knows whether this spinner is the first on
                            // the line and must prefix the line label.
                            final int num = s;
                            if (s == 0) {
                                TextView textView = new TextView(context);
                                if (selStr.equals("冷却液冰点")) {
                                    textView.setText(selStr + "-");
                                } else {
                                    textView.setText(selStr);
                                }
                                textView.setTextColor(Color.parseColor("#333333"));
                                textView.setTextSize(16);
                                ll.addView(textView);
                            } else {
                                String realStr = selStr.substring(0, selStr.indexOf("}"));
                                String[] select = realStr.split(",");
                                final Spinner spinner = new Spinner(context);
                                spinner.setTag(dataList.get(position).getId() + "tag" + tagIndex);
                                tagIndex++;
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, select);
                                spinner.setAdapter(adapter);
                                ll.addView(spinner);
                                if (isKeyAbsent((String) spinner.getTag())) {
                                    // Spinner selections are stored as index strings. "0" matches
                                    // the default selection, and the else branch below parses it back.
                                    maps.put((String) spinner.getTag(), "0");
                                } else {
                                    // Restores the selection by parsing the stored index string.
                                    spinner.setSelection(Integer.valueOf((String) maps.get(spinner.getTag())));
                                }
                                final TextView textView = new TextView(context);
                                textView.setText(selStr.substring(selStr.indexOf("}") + 1, selStr.length()));
                                textView.setTextColor(Color.parseColor("#333333"));
                                textView.setTextSize(15);
                                ll.addView(textView);
                                // The slot is seeded from the first option. For the example above,
                                // when these are the row's first widgets, slot 0 is "GradeAx" and
                                // slot 1 is "1y", so the bean value becomes "GradeAx,1y" before
                                // any choice.
                                int slot = Integer.valueOf(((String) spinner.getTag()).split("tag")[1]);

                                if (s == 1) {
                                    slots[slot] = sel[0] + select[0] + textView.getText().toString();
                                } else {
                                    slots[slot] = select[0] + textView.getText().toString();
                                }

                                String tranStr = null;
                                for (int z = 0; z < slots.length; z++) {
                                    if (slots[z] != null) {
                                        if (tranStr == null) {
                                            tranStr = slots[z];
                                        } else {
                                            tranStr = tranStr + "," + slots[z];
                                        }
                                    }
                                }
                                // Same update-or-append step as for text fields.
                                if (indexOfId(dataList.get(position).getId()) != -1) {
                                    getType(serviceId).get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                } else {
                                    GetCarBean bean = new GetCarBean();
                                    bean.setId(dataList.get(position).getId());
                                    bean.setValue(tranStr);
                                    getType(serviceId).add(bean);
                                }
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int seleposition, long id) {

                                        // Stored as a string so the restore above can parse it
                                        // with Integer.valueOf.
                                        maps.put((String) spinner.getTag(), seleposition + "");

                                        int slot = Integer.valueOf(((String) spinner.getTag()).split("tag")[1]);
                                        // Rebuilds the slot from the chosen option's text in the
                                        // same shape as the seed: the first spinner gets the line
                                        // label as a prefix, and each spinner gets its suffix.
                                        if (num == 1) {
                                            slots[slot] = sel[0] + parent.getItemAtPosition(seleposition).toString() + textView.getText().toString();
                                        } else {
                                            slots[slot] = parent.getItemAtPosition(seleposition).toString() + textView.getText().toString();
                                        }
                                        String tranStr = null;
                                        for (int z = 0; z < slots.length; z++) {
                                            if (slots[z] != null) {
                                                if (tranStr == null) {
                                                    tranStr = slots[z];
                                                } else {
                                                    tranStr = tranStr + "," + slots[z];
                                                }
                                            }
                                        }
                                        if (indexOfId(dataList.get(position).getId()) != -1) {
                                            getType(serviceId).get(indexOfId(dataList.get(position).getId())).setValue(tranStr);
                                        } else {
                                            GetCarBean bean = new GetCarBean();
                                            bean.setId(dataList.get(position).getId());
                                            bean.setValue(tranStr);
                                            getType(serviceId).add(bean);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }
                    }
                } else {
                    // A line with no placeholder is a plain label.
                    TextView textView = new TextView(context);
                    textView.setText(line);
                    textView.setTextColor(Color.parseColor("#333333"));
                    textView.setTextSize(16);
                    ll.addView(textView);
                }
                holder.ll.addView(ll);
            }

        } else {
            // Plain names hide the container and show holder.tv.
            holder.ll.setVisibility(View.GONE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(messageStr);
        }
        // Gson writes an empty list as "[]", which marks a leaf. A null child list serializes as
        // "null" and takes the non-leaf path.
        String jsString = gson.toJson(dataList.get(position).getChildNode());
        if (jsString.equals("[]")) {
            // Leaf rows with placeholders hide all three icons; plain leaf rows show only the
            // selection indicator.
            if (dataList.get(position).getName().contains("${")) {
                holder.selectIv.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.iv.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.GONE);
                holder.iv.setVisibility(View.GONE);
                holder.selectIv.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows with children hide the icons only when the name has placeholders; otherwise
            // their icon visibility is left unchanged.
            if (dataList.get(position).getName().contains("${")) {
                holder.selectIv.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.iv.setVisibility(View.GONE);
            }
        }


        // The selected, open leaf records its own name as the value of the bean keyed by its
        // parent id, so the parent bean says which child was chosen. This write happens each time
        // the row is drawn.
        if (isopen && oldposition == position) {
            holder.selectIv.setImageResource(R.mipmap.getcar_selete);
            if (indexOfId(dataList.get(position).getParentId()) != -1) {
                getType(serviceId).get(indexOfId(dataList.get(position).getParentId())).setValue(dataList.get(position).getName());
            } else {
                GetCarBean bean = new GetCarBean();
                bean.setId(dataList.get(position).getParentId());
                bean.setValue(dataList.get(position).getName());
                getType(serviceId).add(bean);
            }
        } else {
            holder.selectIv.setImageResource(R.mipmap.getcar_normal);
        }
        // Each row drawn is compared with the stored parent value until the stored row is found
        // and restored as selected.
        if (isFirst) {
            // Until a match is found, each drawn row whose parent has a bean is compared by name.
            // A match selects that row and ends the search.
            if (indexOfId(dataList.get(position).getParentId()) != -1) {
                GetCarBean bean = getType(serviceId).get(indexOfId(dataList.get(position).getParentId()));
                if (bean.getValue().equals(dataList.get(position).getName())) {
                    isFirst = false;
                    oldposition = position;
                    holder.selectIv.setImageResource(R.mipmap.getcar_selete);
                }
            } else {
                // Rows whose parent has no bean yet are shown unselected.
                holder.selectIv.setImageResource(R.mipmap.getcar_normal);
            }
        }


        // An item whose bean value is "" gets the selected delete icon; items without a bean get
        // the normal one.
        if (indexOfId(dataList.get(position).getId()) != -1) {
            if (getType(serviceId).get(indexOfId(dataList.get(position).getId())).getValue() == "") {
                holder.delete.setImageResource(R.mipmap.getcar_delete_select);
            } else {
                holder.delete.setImageResource(R.mipmap.getcar_delete_normal);
            }

        } else {
            holder.delete.setImageResource(R.mipmap.getcar_delete_normal);
        }

        // A recycled row starts enabled again.
        holder.rl.setEnabled(true);
        // Leaf rows containing "{txt}" are disabled, so taps on them do not change the selection.
        // Other leaf rows get the selection click handler.
        if (jsString.equals("[]")) {
            if (dataList.get(position).getName().contains("{txt}")) {
                holder.rl.setEnabled(false);
            } else {
                holder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected row toggles it open or closed. Tapping another row
                        // moves the selection there and opens it.
                        if (oldposition == position) {
                            if (isopen) {
                                isopen = false;
                            } else {
                                isopen = true;
                            }
                        } else {
                            oldposition = position;
                            isopen = true;
                        }
                        // Redraws all rows, so the new selection writes its name into the parent
                        // bean at the check above.
                        notifyDataSetChanged();
                    }
                });
            }

        } else {
            // Rows with children are disabled when their bean value is "". Otherwise a tap opens
            // SavedOneActivity with the child nodes as JSON under "parentId", plus type, the item
            // id and the item's own service id.
            if (indexOfId(dataList.get(position).getId()) != -1) {
                if (getType(serviceId).get(indexOfId(dataList.get(position).getId())).getValue() == "") {
                    holder.rl.setEnabled(false);
                } else {
                    holder.rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SavedOneActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("parentId", gson.toJson(dataList.get(position).getChildNode()));
                            bundle.putInt("type", type);
                            bundle.putString("id", dataList.get(position).getId());
                            bundle.putString("serviceId", dataList.get(position).getServiceId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                holder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SavedOneActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("parentId", gson.toJson(dataList.get(position).getChildNode()));
                        bundle.putInt("type", type);
                        bundle.putString("id", dataList.get(position).getId());
                        bundle.putString("serviceId", dataList.get(position).getServiceId());
                        intent.putExtras(bundle);
                        // Only this branch adds FLAG_ACTIVITY_NEW_TASK, which lets the activity
                        // start from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * Points maps at a static map on SubmitMaintenanceActivity by reference, so every put in this
     * adapter lands in that shared map. Ids other than those listed use the general getMaps map.
     */
    public Map<String, Object> getMaps() {
        if (serviceId.equals("3")) {
            maps = SubmitMaintenanceActivity.ddMaps;
        } else if (serviceId.equals("4")) {
            maps = SubmitMaintenanceActivity.hbMaps;
        } else if (serviceId.equals("5")) {
            maps = SubmitMaintenanceActivity.xdcMaps;
        } else if (serviceId.equals("6")) {
            maps = SubmitMaintenanceActivity.qscpMaps;
        } else if (serviceId.equals("7")) {
            maps = SubmitMaintenanceActivity.hscpMaps;
        } else if (serviceId.equals("10")) {
            maps = SubmitMaintenanceActivity.yspMaps;
        } else {
            maps = SubmitMaintenanceActivity.getMaps;
        }
        return maps;
    }

    /**
     * Scans the whole list without stopping, so if an id occurs twice the last index is returned.
     * -1 means no list, an empty list or no match.
     */
    public int indexOfId(String id) {
        int index = -1;
        if (getType(serviceId) == null) {
            index = -1;
        } else if (getType(serviceId).size() <= 0) {
            index = -1;
        } else {
            for (int j = 0; j < getType(serviceId).size(); j++) {
                if (getType(serviceId).get(j).getId().equals(id)) {
                    index = j;
                }
            }
        }
        return index;

    }

    /**
     * Returns true for an empty map. Each value is turned into text with String.valueOf, so an
     * empty string makes the result false. A null value becomes "null" and an Integer selection
     * becomes its digits, and both count as filled. Example: {"12tag0": "", "12tag1": "3"} gives
     * false.
     */
    public boolean isAllNotNull() {
        boolean isAllNotNull = true;
        if (maps.size() != 0) {
            Set<String> keys = maps.keySet();
            for (String key : keys) {
                String value = String.valueOf(maps.get(key));
                if (value.equals("") || value == null) {
                    isAllNotNull = false;
                    break;
                }
            }

        }
        return isAllNotNull;
    }

    /**
     * Returns true when the key is absent.
     */
    public boolean isKeyAbsent(String key) {
        boolean absent = true;
        Set<String> keys = maps.keySet();
        for (String existingKey : keys) {
            if (existingKey.equals(key)) {
                absent = false;
                break;
            }
        }
        return absent;
    }

    /**
     * Returns the shared static list from Const for this id, or null for any other id. Callers
     * write beans straight into the returned list.
     */
    public List<GetCarBean> getType(String serviceId) {
        List<GetCarBean> list = null;
        if (serviceId.equals("3")) {
            list = Const.ddList;
        } else if (serviceId.equals("4")) {
            list = Const.hbtList;
        } else if (serviceId.equals("5")) {
            list = Const.qscpList;
        } else if (serviceId.equals("6")) {
            list = Const.hscpList;
        } else if (serviceId.equals("7")) {
            list = Const.xdcList;
        } else if (serviceId.equals("10")) {
            list = Const.yspList;
        }
        return list;
    }

    /**
     * Caches the row's views in the convertView tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private RelativeLayout rl;
        private ImageView iv;
        private ImageView delete;
        private LinearLayout ll;
        private ImageView selectIv;
        private TextView tv;
    }
}
