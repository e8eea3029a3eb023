/*
 * Shows the user's contacts, fetched from the network, in a ListView with a side letter index bar.
 * getContactList, started from onCreate, requests the list with the user token and flattens each
 * group's users into ContactBean rows tagged with the group type. It then puts a placeholder
 * "title" row at index 0 and sets the adapter. Any failure still sets the adapter and shows a
 * toast. Touching a letter scrolls to the first row of that type and shows the letter in an
 * overlay, which is hidden on release. All of these paths share contactBeans.
 */
package com.quaronix.im.activity

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.api2.IMRetrofitApi
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.ResponseResult as DataEvent
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.commonlib.util.ToastUtil
import com.quaronix.im.R
import com.quaronix.im.adapter.ContactsAdapter
import com.quaronix.im.dao.ContactDao
import com.quaronix.im.model.ContactBean
import com.quaronix.im.model.ContactInfo
import com.quaronix.im.model.ImUserInfo
import com.quaronix.im.ui.QuickIndexBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import android.support.v4.content.ContextCompat
import kotlinx.android.synthetic.main.im_activity_contacts.*
import retrofit2.Response

class ContactsActivity : BaseActivity(), AbsListView.OnScrollListener {

    /**
     * Rows behind the list view; each adapter is built on this same list, and the index lookup
     * searches it, so positions here match list positions.
     */
    var contactBeans: MutableList<ContactBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_contacts)
        btn_back.setOnClickListener { finish() }
        tv_title.text = "通讯录"
        tv_right.background = ContextCompat.getDrawable(this, R.drawable.ic_social_b)
        tv_right.setOnClickListener {
            RouteHelper.navigateToPath("/search/socialdev", this)
        }
        getContactList()
        lv_im_contact.setOnScrollListener(this)
        quick_index.setOnTouchIndexListener(object : QuickIndexBar.OnTouchIndexListener {
            override fun onTouchIndex(s: String?) {
                onIndexCharTouch(s)
            }
        })
        quick_index.setOnTouchReleaseListener(object : QuickIndexBar.OnTouchReleaseListener{
            override fun onTouchRelease() {
                tv_text.visibility = View.GONE
            }
        })
    }

    /**
     * 网络获取联系人数据
     */
    private fun getContactList() {
        this.getLoadingDialog()
        val appLike = AppContext.getApplicationLike()
        val userToken = appLike.userToken
        IMRetrofitApi.getMailList(userToken, object : BaseCallback<BaseRetrofitModel<Any>>() {
            override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {
                hideLoading2()
                // The data field is typed Any, so it is written back to a JSON string and parsed
                // again below as a typed List<ContactInfo>.
                val contactInfoBean = JsonUtils.toExposedJson(response!!.body()!!.data)
                try {
                    val type = object : TypeToken<List<ContactInfo>>() {
                    }.type
                    val contactInfoList = Gson().fromJson<List<ContactInfo>>(contactInfoBean, type)
                    // Each group's users become rows carrying the group's type. For example,
                    // groups A with [u1,u2] and B with [u3] give rows A,A,B. A group with null
                    // data adds no rows.
                    for (contactInfo in contactInfoList!!) {
                        val type = contactInfo.type
                        val datas = contactInfo.data.orEmpty()
                        for (imUserInfo in datas) {
                            val contactBean = ContactBean(type, imUserInfo)
                            contactBeans.add(contactBean)
                        }
                    }
                    if (contactBeans != null) {
                        // 占位
                        val contactBean = ContactBean("title", ImUserInfo())
                        // The placeholder shifts every real row down by one: A,A,B becomes
                        // title,A,A,B.
                        contactBeans.add(0, contactBean)
                        lv_im_contact.adapter = ContactsAdapter(this@ContactsActivity, contactBeans)
                    } else {
                        fillAdapterWhenRequestFailure()
                    }

                } catch (e: Exception) {
                    // Rows added before the exception stay in the list, so a partial list is shown
                    // after the placeholder.
                    fillAdapterWhenRequestFailure()
                }
            }

            override fun onError(e: Throwable?, response: retrofit2.Response<BaseRetrofitModel<Any>>?) {
                hideLoading2()
                fillAdapterWhenRequestFailure()
            }
        })
    }

    /**
     * 把联系人插入到数据库
     */
    private fun insertDataToDB() {
        // Passes the contactTable schema and the name "userInfoTable" to clearTables, then inserts
        // every current row in list order, including the placeholder if it has already been added.
        val contactDao = ContactDao(this)
        contactDao.clearTables("create table if not exists contactTable(Id integer  primary key autoincrement , " +
                "type text , userId text, foreign key(userId) references userInfoTable(userId))","userInfoTable")
        for (contact in contactBeans) {
            contactDao.insertContact(contact)
        }
    }

    private fun fillAdapterWhenRequestFailure() {
        // 占位
        val contactBean = ContactBean("title", ImUserInfo())
        contactBeans.add(0, contactBean)
        lv_im_contact.adapter = ContactsAdapter(this@ContactsActivity, contactBeans)
        // The toast follows the adapter, so the placeholder row is shown even when loading fails.
        ToastUtil.showCancelStarToast(this@ContactsActivity,"数据加载错误")
    }

    private fun onIndexCharTouch(letter: String?) {
        if (contactBeans.size > 0) {
            for (i in contactBeans.indices) {
                // Exact string match on type, and the first match wins. In title,A,A,B, touching
                // "B" selects position 3. With no match the list does not move, but the letter is
                // still shown.
                if (letter == contactBeans[i].type) {
                    lv_im_contact.setSelection(i)
                    break
                }
            }
        }
        tv_text.visibility = View.VISIBLE
        tv_text.text = letter
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Reads the view's own first visible position rather than the firstVisibleItem argument.
        // The top-right button stays hidden while row 0, the placeholder, is on screen.
        if (view!!.firstVisiblePosition == 0) {
            tv_right.visibility = View.GONE
        } else {
            tv_right.visibility = View.VISIBLE
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

    }

    /**
     * Passes events to the base class with no handling of its own.
     */
    override fun onEventMainThread(event: DataEvent<*>?) {
        super.onEventMainThread(event)
    }

}
