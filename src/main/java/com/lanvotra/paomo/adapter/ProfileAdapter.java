/*
 * Fills a fixed 16-row profile list from a UserProfile, choosing a layout and its text from the
 * row position in getView. Row 0 is the avatar, and rows 1, 8, 12 and 14 are section headers. Rows
 * 13 and 15 are free-text rows, and every other row is a title/value pair with an icon. The mode
 * field switches empty values between the 请选择 prompt in mode 1 and placeholders such as 保密 or
 * empty text otherwise. Every getView call reads the current profile afresh, so replacing it
 * affects rows only when they are rebuilt.
 */
package com.lanvotra.paomo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.charon.pulltorefreshlistview.PullToRefreshListView;
import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.Location;
import com.lanvotra.paomo.api.SchoolRecord;
import com.lanvotra.paomo.api.UserProfile;
import com.lanvotra.paomo.util.Md5Utils;
import com.lanvotra.paomo.view.RoundedImageView;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProfileAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Must be non-null before any getView call, since every row reads it directly without a check.
	 */
	private UserProfile profile;
	private PullToRefreshListView listView;
	/**
	 * Besides 1, the value 2 is tested only for the default avatar; every other empty-value rule
	 * checks only mode == 1, so any value other than 1 behaves as view mode.
	 */
	private int mode; // 1 for edit

	/**
	 * Whole years from the yyyy-MM-dd date in getBirthday() to today, in 365-day years,
	 * truncated: 7300 days gives 20 and 7299 gives 19. Leap days are not counted, so the age can
	 * go up a few days before the real birthday. A null birthday is read as 1990-01-01.
	 */
	private long calculateAge() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos0 = new ParsePosition(0);
		ParsePosition pos = new ParsePosition(0);
		// Formatting today and parsing it back truncates the current time to local midnight, so
		// both dates are compared as whole days.
		String dateString = formatter.format(new Date());
		Date curDate = formatter.parse(dateString, pos0);
		// Text that does not match yyyy-MM-dd makes this overload of parse return null rather than
		// throw.
		Date oldDate = formatter.parse((profile.getBirthday() != null) ? profile.getBirthday() : "1990-01-01", pos);

		GregorianCalendar curDatecl = new GregorianCalendar();
		GregorianCalendar oldDatecl = new GregorianCalendar();
		curDatecl.setTime(curDate);
		oldDatecl.setTime(oldDate);

		long curTimeMillis = curDatecl.getTimeInMillis();
		long oldTimeMillis = oldDatecl.getTimeInMillis();
		// Each division truncates toward zero, so a birthday after today gives a negative
		// difference: minus 100 days gives 0 and minus 400 days gives -1.
		return (curTimeMillis - oldTimeMillis) / 1000 / 3600 / 24 / 365;
	}
	
	/**
	 * The mode is fixed here, and only the profile can be replaced later through setProfile.
	 */
	public ProfileAdapter(Context context, UserProfile profile, PullToRefreshListView listView, int mode) {
		this.context = context;
		this.profile = profile;
		this.listView = listView;
		this.mode = mode;
	}
	
	/**
	 * Swaps the data without calling notifyDataSetChanged, so the list keeps showing its old rows
	 * until the caller refreshes it.
	 */
	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}
	
	/**
	 * Returning false makes ListView ask isEnabled for each position instead of assuming that all
	 * rows are enabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		// The row count never depends on the profile: positions 0 to 15 are always laid out, and
		// empty fields show placeholders instead.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		// Items are just their positions, because rows are built from profile fields rather than
		// from an item list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every item stays enabled; the school checks below have no effect on the result.
		if (mode == 2 && position != 0) {
			if (position == 9) {
				if (profile.getMasterSchool().schoolName != null && !profile.getMasterSchool().schoolName.contentEquals("")) {
				}
			} else if (position == 10) {
				if (profile.getCollegeSchool().schoolName != null && !profile.getCollegeSchool().schoolName.contentEquals("")) {
				}
			} else if (position == 11) {
				if (profile.getHighSchool().schoolName != null && !profile.getHighSchool().schoolName.contentEquals("")) {
				}
			}
		}
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call inflates a fresh layout and holder, so a row of
		// one type is never rebound into another type's layout.
		ProfileViewHolder viewHolder = null;
		View newView = null;
		
		if (position == 0) {
			newView = View.inflate(context, R.layout.list_avatar_item, null);
			viewHolder = new ProfileViewHolder(this);
			viewHolder.avatar = (RoundedImageView) newView.findViewById(R.id.list_avatar_imageview);
			newView.setTag(viewHolder);
		} else if (position == 0 || position == 13 || position == 15 || position == 1 || position == 8 || position == 12 || position == 14) {
			// Header rows get only a title view and text rows only a value view; the holder field
			// for the other view stays null.
			if (position == 1 || position == 8 || position == 12 || position == 14) {
				newView = View.inflate(context, R.layout.list_header_item, null);
				viewHolder = new ProfileViewHolder(this);
				viewHolder.title = (TextView) newView.findViewById(R.id.header_title_text);
				newView.setTag(viewHolder);
			} else {
				newView = View.inflate(context, R.layout.list_describe_item, null);
				viewHolder = new ProfileViewHolder(this);
				viewHolder.value = (TextView) newView.findViewById(R.id.datapara);
				if (this.mode == 2) {
				}
				newView.setTag(viewHolder);
			}
		} else {
			// Positions 2 to 7 and 9 to 11 use the title/value item layout, which also carries the
			// flagImageView set further down.
			newView = View.inflate(context, R.layout.fragment_data_item, null);
			viewHolder = new ProfileViewHolder(this);
			viewHolder.title = (TextView) newView.findViewById(R.id.dataname);
			viewHolder.value = (TextView) newView.findViewById(R.id.datapara);
			if (this.mode == 2) {
			}
			newView.setTag(viewHolder);
		}
		
		if (position == 0) {
			// The avatar URL comes from getAvatar(), and both cache files are named by its MD5.
			// When the full-size file is missing, a download is started and this call sets no
			// image.
			String avatar = profile.getAvatar();
			if (avatar != null && !avatar.contentEquals("")) {
				// Both paths depend on getExternalCacheDir() returning a directory, which requires
				// external storage to be available.
				File avatar_file = new File(context.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/avatar/" + Md5Utils.md5(avatar));
				File avatar_thumbnail_file = new File(Paomo.instance.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/cache/" + Md5Utils.md5(avatar));
				if (!avatar_file.exists()) {
					Paomo.download(avatar, Paomo.instance.createFileHandler(avatar_file, avatar_thumbnail_file));
				} else {
					// The bitmap comes from the Paomo cache under the MD5 key and is not decoded
					// from avatar_file here.
					viewHolder.avatar.setImageBitmap(Paomo.getCachedBitmap(Md5Utils.md5(avatar)));
				}
			} else {
				// With no avatar URL, mode 2 shows a gender default, and a gender other than 0 or
				// 1 leaves the image unset. Every other mode shows the add-avatar image.
				if (this.mode == 2) {
					if (profile.getGender() == 0) {
						viewHolder.avatar.setImageResource(R.drawable.default_avatar_male);
					} else if (profile.getGender() == 1) {
						viewHolder.avatar.setImageResource(R.drawable.default_avatar_female);
					}
				} else {
					viewHolder.avatar.setImageResource(R.drawable.add_avatar_bg);
				}
			}
		} else if (position == 2) {
			// An empty or null name shows 请选择 in mode 1 and 保密 otherwise; rows 4, 6 and 7 use the
			// same two placeholders.
			viewHolder.title.setText("名字");
			if (profile.getName() != null && !profile.getName().equals("")) {
				viewHolder.value.setText(profile.getName());
			} else {
				if (this.mode == 1) {
					viewHolder.value.setText("请选择");
				} else {
					viewHolder.value.setText("保密");
				}
			}
			
			// The icon is looked up directly on newView because the holder keeps no reference to
			// it.
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.name_icon);
		} else if (position == 3) {
			viewHolder.title.setText("性别");
			// A gender other than 0 or 1 sets no text, so the value keeps whatever the layout
			// defines.
			if (profile.getGender() == 0) {
				viewHolder.value.setText("男");
			} else if (profile.getGender() == 1) {
				viewHolder.value.setText("女");
			}
			
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.gender_icon);
		} else if (position == 4) {
			viewHolder.title.setText("地区");
			
			// getCurrentRegion() must not return null. A null or empty city counts as unset even when a
			// province is present. Province and city are joined with no separator.
			Location localLocation = profile.getCurrentRegion();
			
			String localProvince = localLocation.provinceName;
			String localCity = localLocation.cityName;
			
			if (localCity == null || localCity.equals("")) {
				if (this.mode == 1) {
					viewHolder.value.setText("请选择");
				} else {
					viewHolder.value.setText("保密");
				}
			} else {
				// For example, provinceName "A" with cityName "B" shows "AB", and a null province
				// with city "B" shows "nullB".
				viewHolder.value.setText(localProvince + localCity);
			}
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.location_icon);
		} else if (position == 9) {
			viewHolder.title.setText("硕士");
			// getMasterSchool() must not return null. Outside edit mode, a missing school shows an
			// empty value rather than a placeholder.
			SchoolRecord school = profile.getMasterSchool();
			String schoolname = school.schoolName;
			if (schoolname != null && !schoolname.contentEquals("")) {
				viewHolder.value.setText(schoolname);
			} else if (this.mode == 1) {
				viewHolder.value.setText("请选择");
			} else {
				viewHolder.value.setText("");
			}
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.master_school_icon);
		} else if (position == 10) {
			viewHolder.title.setText("本科");
			// Same rule as row 9, applied to getCollegeSchool().
			SchoolRecord school = profile.getCollegeSchool();
			String schoolname = school.schoolName;
			if (schoolname != null && !schoolname.contentEquals("")) {
				viewHolder.value.setText(schoolname);
			} else if (this.mode == 1) {
				viewHolder.value.setText("请选择");
			} else {
				viewHolder.value.setText("");
			}
			
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.bachelor_school_icon);
		} else if (position == 11) {
			viewHolder.title.setText("高中");
			// Same rule as rows 9 and 10, applied to getHighSchool(), which also must not return
			// null.
			SchoolRecord school = profile.getHighSchool();
			String schoolname = school.schoolName;
			if (schoolname != null && !schoolname.contentEquals("")) {
				viewHolder.value.setText(schoolname);
			} else if (this.mode == 1) {
				viewHolder.value.setText("请选择");
			} else {
				viewHolder.value.setText("");
			}
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.high_school_icon);
		} else if (position == 5) {
			// Mode 1 shows the raw birthday under 生日 so it can be edited; other modes show a
			// computed age under 年龄, so the title and icon depend on mode as well as data.
			if (profile.getBirthday() == null || profile.getBirthday().equals("")) {
				if (this.mode == 1) {
					viewHolder.title.setText("生日");
					viewHolder.value.setText("请选择");
					ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
					flagImageView.setBackgroundResource(R.drawable.birthday_icon);
				} else {
					viewHolder.title.setText("年龄");
					viewHolder.value.setText("保密");
					ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
					flagImageView.setBackgroundResource(R.drawable.age_icon);
				}
			} else {
				if (this.mode == 1) {
					viewHolder.title.setText("生日");
					viewHolder.value.setText(profile.getBirthday());
					ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
					flagImageView.setBackgroundResource(R.drawable.birthday_icon);
				} else {
					viewHolder.title.setText("年龄");
					// calculateAge is reached here only with a non-empty birthday, so its fallback
					// for a null birthday is never used from this row.
					long age = calculateAge();
					viewHolder.value.setText(age + "岁");
					ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
					flagImageView.setBackgroundResource(R.drawable.age_icon);
				}
			}
		} else if (position == 6) {
			viewHolder.title.setText("身高");
			// A height of 0 means unset; any other value gets a CM suffix, so 175 shows 175CM.
			if (profile.getHeight() == 0) {
				if (this.mode == 1) {
					viewHolder.value.setText("请选择");
				} else {
					viewHolder.value.setText("保密");
				}
			} else {
				viewHolder.value.setText(String.valueOf(profile.getHeight()) + "CM");
			}
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.height_icon);
		} else if (position == 7) {
			viewHolder.title.setText("家乡");
			
			// Same rules as row 4, applied to getHometown().
			Location hometown = profile.getHometown();
			
			String hometownProvince = hometown.provinceName;
			String hometownCity = hometown.cityName;
			
			if (hometownCity == null || hometownCity.equals("")) {
				if (this.mode == 1) {
					viewHolder.value.setText("请选择");
				} else {
					viewHolder.value.setText("保密");
				}
			} else {
				viewHolder.value.setText(hometownProvince + hometownCity);
			}
			ImageView flagImageView = (ImageView) newView.findViewById(R.id.flagImageView);
			flagImageView.setBackgroundResource(R.drawable.hometown_icon);
		} else if (position == 13) {
			// A non-empty description needs no hint. setText below runs in both cases, and a null
			// description displays as empty text, which lets the hint show.
			if (profile.getDescription() != null && !profile.getDescription().equals("")) {
				
			} else {
				if (this.mode == 1) {
					viewHolder.value.setHint("30个字介绍你自己");
				} else {
					viewHolder.value.setHint("这个人有点懒，什么都没留下");
				}
			}
			viewHolder.value.setText(profile.getDescription());
		} else if (position == 15) {
			// Same pattern as row 13, using getRequest().
			if (profile.getRequest() != null && !profile.getRequest().equals("")) {
				
			} else {
				if (this.mode == 1) {
					viewHolder.value.setHint("30个字描述你希望的TA");
				} else {
					viewHolder.value.setHint("这个人有点懒，什么都没留下");
				}
			}
			viewHolder.value.setText(profile.getRequest());
		} else if (position == 1) {
			// Header rows have only a title view, which was bound when the header layout was
			// inflated above.
			viewHolder.title.setText("基本信息");
		} else if (position == 8) {
			viewHolder.title.setText("学校信息");
		} else if (position == 12) {
			viewHolder.title.setText("自我描述");
		} else if (position == 14) {
			viewHolder.title.setText("期望对方");
		}
		
		return newView;
	}
}
