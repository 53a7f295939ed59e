/*
 * Shows a chat with one other user, whose id, name and avatar come from the launching intent, and
 * keeps a message list in sync with the server. The first history page is loaded on create, and
 * each pull-to-refresh prepends an older page, using mNext_id as the paging cursor. A polling task
 * appends new messages, and sending text or an uploaded image appends the messages the server
 * returns. Every load path also records image URLs and message ids in the parallel lists imgNum
 * and imgId, in display order. Tapping an image opens ImageViewerActivity with the whole URL list
 * and the index of the tapped image.
 */
package com.yj.zbsdk.module.zb

import sdk.core.base.ApiUrls
import sdk.shared.core.components.http.HttpRequest2
import sdk.internal.base.core.http.MultipartBuilder
import app.client.sdk.net.http.callback.HttpResponse2
import app.client.sdk.net.http.callback.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ChatUserToUserAdapter
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.utils.BitmapUtils
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.core.utils.PathUtils
import com.yj.zbsdk.core.utils.StatusBarUtils
import com.yj.zbsdk.core.utils.Toaster
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MessageHistoryUserToUserData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionUserToUserData
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.ImageViewerActivity
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.utils.MyTimeAsyncTask1
import com.yj.zbsdk.utils.SoftKeyBoardListener

import java.io.File

import org.json.JSONObject

class ZB_ChatOtherActivity : AppCompatActivity() {

    /**
     * Length of the input text after its last change; zero shows the camera button, and anything
     * else shows the send button.
     */
    var et_num: Int = 0
    /**
     * Paging cursor sent as message_id; it starts at 0 for the first request and is replaced by
     * next_id from each history response.
     */
    var mNext_id: Int = 0
    /**
     * Current polling task; startCountDown cancels any previous one before creating a new one, and
     * onDestroy cancels it.
     */
    var mTimeAsyncTask: MyTimeAsyncTask1? = null
    /**
     * Request code passed to startActivityForResult in pickPicture and matched in
     * onActivityResult.
     */
    val imageCode = 1
    /**
     * Image URLs of loaded messages in display order; every add here is paired with an add to
     * imgId at the same position, so the two lists stay parallel.
     */
    var imgNum = arrayListOf<String>()
    /**
     * Message ids of image messages, at the same positions as imgNum, used to find the viewer
     * index of a tapped image.
     */
    var imgId = arrayListOf<String>()
    /**
     * Read from the intent in initView, or "" if missing, and sent as user_id on every request, so
     * initView must run before any request is made.
     */
    lateinit var employer_id: String
    lateinit var employer_name: String
    lateinit var employer_head_img: String
    /**
     * The adapter is built with an empty list when the activity is constructed, and its click
     * listener only reacts to image items.
     */
    val mAdapter = ZB_ChatUserToUserAdapter(
        this@ZB_ChatOtherActivity, arrayListOf<Zb_MessageNewQuestionUserToUserData>()
    ).apply {
        setListener2(object : ZB_ChatUserToUserAdapter.OnItemClickListener {
            override fun <T> onItemClick(data: T, position: Int) {
                if (data is Zb_MessageImgData) {
                    // The index stays 0 if the id is not found, so the viewer then opens at the
                    // first image. Example: with imgId [a, b, c], tapping b gives index 1; because
                    // indexOf returns the first match, a duplicated id resolves to its first
                    // position.
                    var index = 0
                    imgId.forEach {
                        if (it == data.id) {
                            index = imgId.indexOf(it)
                        }
                    }
                    val bundle = Bundle()
                    // The viewer receives the full URL list, the start index and an empty step
                    // description.
                    bundle.putSerializable("data", imgNum)
                    bundle.putSerializable("index", index)
                    bundle.putSerializable("step_desc","")
                    ActivityStackManager.startActivity(ImageViewerActivity::class.java, bundle)
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zb_activity_chat_other)
        StatusBarUtils.transparencyBar(this, true)

        // The order matters, because initView reads the intent extras and attaches the adapter
        // that initData's requests then use.
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimeAsyncTask?.cancel(true)
    }


    @SuppressLint("SetTextI18n")
    fun initView() {
        // Missing extras become empty strings rather than leaving the lateinit fields unset.
        employer_id = intent.getStringExtra("employer_id") ?: ""
        employer_name = intent.getStringExtra("employer_name") ?: ""
        employer_head_img = intent.getStringExtra("employer_head_img") ?: ""
        findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            CommonItem1Decoration(
                DensityUtils.dp2px(0F)
            )
        )
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycle).adapter = mAdapter
        findViewById<TextView>(R.id.tv_nickname).text = employer_name
        // For example, an id of 42 is displayed as 【ID：42】.
        findViewById<TextView>(R.id.tv_id).text = "【ID：" + employer_id + "】"

        // Pulling down loads older history. Load-more stays off because newer messages arrive
        // through polling and sending.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData(false)
                }
            })

    }

    fun initData() {
        imgNum.clear()
        // The first request goes out with is_first=1 and message_id=0, since mNext_id still has
        // its initial value; polling starts right after, without waiting for the response.
        refreshData(true)
        startCountDown(1)
    }


    fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            pickPicture()
        }
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Text messages are sent with an empty img, while image messages come from
            // onActivityResult with empty text.
            sendMessage(findViewById<EditText>(R.id.et).text.toString(), "")
        }
        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Because the send button is hidden whenever the field is empty, the button cannot
                // send an empty text message.
                et_num = s?.length ?: 0
                if (et_num == 0) {
                    findViewById<TextView>(R.id.tv_send).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_camera).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_camera).visibility = View.GONE
                }
            }

        })

        val softKeyBoardListener = SoftKeyBoardListener(this)
        softKeyBoardListener.setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Scrolling to the bottom on both keyboard show and hide keeps the newest messages
                // visible.
                findViewById<NestedScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
                findViewById<EditText>(R.id.et).requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                findViewById<NestedScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
            }

        })
    }


    /**
     * With isFirst set, the response replaces the adapter list; otherwise the older page is
     * inserted at the top. Both branches expect the same response shape: a data object holding
     * next_id and a rows array.
     */
    private fun refreshData(isFirst: Boolean) {
        if (isFirst) {
            HttpRequest2.post(ApiUrls.getHistoryUrl())
                .param("is_first", 1)
                .param("message_id", mNext_id)
                .addParam("user_id", employer_id)
                .header("authorization", ConfigManager.getInstance().getToken())
                .enqueue(object : ResponseCallback<String>() {

                    override fun onSuccess(response: HttpResponse2<String, String>) {
                        val result = response.body().toString()
                        val jsonObject = JSONObject(result)
                        val data = JSONObjectInUtils.getPublicFiled(
                            jsonObject.optJSONObject("data"),
                            Zb_MessageHistoryUserToUserData::class.java
                        )
                        // The cursor is stored before the rows are processed, so the next pull
                        // asks for the page before this one.
                        mNext_id = data.next_id

                        val rows = JSONObjectInUtils.getArrayList(
                            jsonObject.optJSONObject("data")?.optJSONArray("rows"),
                            Zb_MessageNewQuestionUserToUserData::class.java
                        )
                        data.rows = rows
                        // Each row's user object is parsed separately from the raw JSON at the
                        // same index and then attached to the parsed row.
                        for (index in rows.indices) {
                            val user = JSONObjectInUtils.getPublicFiled(
                                jsonObject.optJSONObject("data")?.optJSONArray("rows")
                                    ?.optJSONObject(index)?.optJSONObject("user"),
                                UserDTO::class.java
                            )
                            rows[index].user = user
                        }


                        // An empty page leaves the list and the image lists untouched, but the
                        // cursor check below still runs.
                        if (data.rows.isNotEmpty()) {
                            data.rows.forEach {
                                if (it.img.isNotEmpty()) {
                                    imgNum.add(it.img)
                                    imgId.add(it.id)
                                }
                            }
                            // setList replaces the adapter contents, and the scroll view is passed
                            // along with the rows.
                            mAdapter.setList(
                                data.rows.toList(),
                                findViewById<NestedScrollView>(R.id.scroll)
                            )
                        }

                        // A next_id of 0 means there are no older messages, so pull-to-refresh is
                        // turned off for the rest of the screen's life.
                        if (mNext_id == 0) {
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(
                                false
                            )
                        }
                    }

                    // Nothing is needed here, because the first load does not start a refresh
                    // animation.
                    override fun onFinish() {

                    }
                })
        } else {
            // Requests the page older than the current cursor, with is_first=0.
            HttpRequest2.post(ApiUrls.getHistoryUrl())
                .param("is_first", 0)
                .param("message_id", mNext_id)
                .addParam("user_id", employer_id)
                .header("authorization", ConfigManager.getInstance().getToken())
                .enqueue(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse2<String, String>) {
                        val result = response.body().toString()
                        val jsonObject = JSONObject(result)
                        val data = JSONObjectInUtils.getPublicFiled(
                            jsonObject.optJSONObject("data"),
                            Zb_MessageHistoryUserToUserData::class.java
                        )
                        mNext_id = data.next_id

                        val rows = JSONObjectInUtils.getArrayList(
                            jsonObject.optJSONObject("data")?.optJSONArray("rows"),
                            Zb_MessageNewQuestionUserToUserData::class.java
                        )
                        data.rows = rows
                        for (index in rows.indices) {
                            val user = JSONObjectInUtils.getPublicFiled(
                                jsonObject.optJSONObject("data")?.optJSONArray("rows")
                                    ?.optJSONObject(index)?.optJSONObject("user"),
                                UserDTO::class.java
                            )
                            rows[index].user = user
                        }


                        if (data.rows.isNotEmpty()) {
                            // The page's images are gathered in page order and inserted at the
                            // front, so the viewer list keeps matching display order. Example:
                            // with imgNum [c, d] and older images [a, b], the result is [a, b, c,
                            // d].
                            val imgNums = arrayListOf<String>()
                            val imgIds = arrayListOf<String>()
                            data.rows.forEach {
                                if (it.img.isNotEmpty()) {
                                    imgNums.add(it.img)
                                    imgIds.add(it.id)
                                }
                            }
                            imgNum.addAll(0, imgNums)
                            imgId.addAll(0, imgIds)
                            // The position 0 argument places the older rows above the existing
                            // ones.
                            mAdapter.addData(
                                data.rows.toList(), findViewById<NestedScrollView>(R.id.scroll),
                                0
                            )
                        }
                        if (mNext_id == 0) {
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(
                                false
                            )
                        }
                    }

                    override fun onFinish() {
                        // Stops the pull-to-refresh indicator when the request ends, including
                        // when it fails.
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }

                })
        }
    }


    //发送消息
    private fun sendMessage(message: String, img: String) {
        // The server answers with a data array of the resulting messages, which are appended to
        // the bottom of the list.
        HttpRequest2.post(ApiUrls.getSendUrl())
            .addParam("message", message)
            .addParam("img", img)
            .addParam("user_id", employer_id)
            .header("authorization", ConfigManager.getInstance().getToken())
            .enqueue(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse2<String, String>) {
                    val result = response.body().toString()
                    val jsonObject = JSONObject(result)

                    val rows = JSONObjectInUtils.getArrayList(
                        jsonObject.optJSONArray("data"),
                        Zb_MessageNewQuestionUserToUserData::class.java
                    )
                    for (index in rows.indices) {
                        val user = JSONObjectInUtils.getPublicFiled(
                            jsonObject.optJSONArray("data")?.optJSONObject(index)
                                ?.optJSONObject("user"), UserDTO::class.java
                        )
                        rows[index].user = user
                    }

                    // Appended images go to the end of the lists, matching the rows appended
                    // below.
                    if (rows.isNotEmpty()) {
                        rows.forEach {
                            if (it.img.isNotEmpty()) {
                                imgNum.add(it.img)
                                imgId.add(it.id)
                            }
                        }
                        // This addData call also receives the input field, unlike the append done
                        // by polling.
                        mAdapter.addData(
                            rows.toList(), findViewById<NestedScrollView>(R.id.scroll),
                            findViewById<EditText>(R.id.et)
                        )
                    }
                    // The input is cleared only after a successful send, so on failure the text
                    // stays in place. Clearing it fires afterTextChanged, which brings the camera
                    // button back.
                    findViewById<EditText>(R.id.et).setText(null)
                }

                override fun onFinish() {

                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick carrying data under imageCode is handled; a cancelled pick does
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == imageCode) {
                var path = PathUtils.getPath(Uri.parse(data.data.toString()), this)
                // Compression runs on a new thread, and the upload request is then posted back to
                // the main looper.
                Thread(Runnable {
                    val mPath = ActivityStackManager.getApplicationContext().filesDir.path
                    // The compressed copy goes in the app's files directory, named from the app
                    // id, user id and original file name. Example: photo.png becomes
                    // <appId>_<userId>_photo.png_message.jpg.
                    val compressedFilePath =
                        mPath + "/" + ConfigManager.getInstance()
                            .getAppId() + "_" + ConfigManager.getInstance()
                            .getUserId() + "_" + File(path).name + "_message.jpg"
                    // If compression fails, path keeps the original file, so the uncompressed
                    // image is uploaded instead.
                    if (!BitmapUtils.compressFile(
                            path,
                            480,
                            800,
                            80,
                            compressedFilePath
                        )
                    ) {//如果压缩失败
                        Toaster.getInstance().toastInDebug("压缩失败")
                    } else {//如果压缩成功，之后的全用压缩图片
                        path = compressedFilePath
                    }
                    Handler(Looper.getMainLooper()).post(Runnable {
                        HttpRequest2.post(ApiUrls.getUploadUrl())
                            .body(
                                MultipartBuilder.create().addFormDataPart(
                                    "file",
                                    File(path)
                                ).build()
                            )
                            .enqueue(object : ResponseCallback<String>() {

                                override fun onSuccess(response: HttpResponse2<String, String>) {
                                    // On a successful upload, the Path field from the response
                                    // becomes the img of a new image message with empty text.
                                    if (NetVerifyUtils.isImgSuccess(response)) {

                                        val Path = NetVerifyUtils.getDataString(
                                            response.body().toString(),
                                            "Path"
                                        )
                                        sendMessage("", Path)
                                    }
                                }

                                // An upload error only produces a debug toast, and no message is
                                // sent.
                                override fun onError(e: Exception?) {
                                    Toaster.getInstance()
                                        .toastInDebug("上传失败，请重新上传")
                                }

                            })
                    });

                }).start()
            }
        }
    }

    //选择图片
    private fun pickPicture() {
        // ACTION_GET_CONTENT is tried first; if starting it throws, for example because no app
        // handles it, the code falls back to ACTION_PICK with the same request code.
        try {
            val getAlbum = Intent(Intent.ACTION_GET_CONTENT)
            getAlbum.type = "image/*"
            startActivityForResult(getAlbum, imageCode)
        } catch (e: Exception) {
            val getAlbum = Intent(Intent.ACTION_PICK)
            getAlbum.type = "image/*"
            startActivityForResult(getAlbum, imageCode)
        }
    }

    //开始计时
    fun startCountDown(time: Int) {
        // Cancelling the previous task ensures only one polling task runs at a time.
        if (mTimeAsyncTask != null) {
            mTimeAsyncTask!!.cancel(true)
        }
        mTimeAsyncTask =
            MyTimeAsyncTask1(time, object : MyTimeAsyncTask1.onProgressListener {
                override fun onEnd() {
                }

                override fun onProgress(progress: Int) {
                    // A poll request is sent only on progress values that are multiples of 3.
                    // Example: progress 0, 3 and 6 send a request, while 1, 2 and 4 do not.
                    if (progress % 3 == 0) {
                        HttpRequest2.post(ApiUrls.getPollUrl())
                            .addParam("user_id", employer_id)
                            .header(
                                "authorization",
                                ConfigManager.getInstance().getToken()
                            )
                            .enqueue(object : ResponseCallback<String>() {
                                override fun onSuccess(response: HttpResponse2<String, String>) {
                                    val result = response.body().toString()
                                    val jsonObject = JSONObject(result)
                                    // The poll response is a data array of new messages, parsed
                                    // the same way as in sendMessage, with each row's user
                                    // attached by index.
                                    val RanikList = JSONObjectInUtils.getArrayList(
                                        jsonObject.optJSONArray("data"),
                                        Zb_MessageNewQuestionUserToUserData::class.java
                                    )

                                    for (index in RanikList.indices) {
                                        val User = JSONObjectInUtils.getPublicFiled(
                                            jsonObject.optJSONArray("data")?.optJSONObject(index)
                                                ?.optJSONObject("user"), UserDTO::class.java
                                        )
                                        RanikList[index].user = User
                                    }

                                    // New messages from polling are appended to the bottom of the
                                    // list, and their images are appended to the ends of imgNum
                                    // and imgId.
                                    if (RanikList.isNotEmpty()) {
                                        RanikList.forEach {
                                            if (!it.img.isNullOrEmpty()) {
                                                imgNum.add(it.img)

                                                imgId.add(it.id)
                                            }
                                        }
                                        mAdapter.addData(
                                            RanikList.toList(),
                                            findViewById<NestedScrollView>(R.id.scroll)
                                        )
                                    }
                                }

                                override fun onFinish() {

                                }
                            })
                    }
                }

            })
    }
}
