/*
 * Loads one page of the group list through the API service and publishes the result on a LiveData
 * that the screen observes.
 */
package com.pelviza.live.blinddate.page.imkit.viewModel

import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.message.GroupListBean
import unnamed.ApiProvider
import unnamed.ApiService

/**
 * 群列表加载
 * */
class ViewModelGroupList : BaseViewModel() {

    private val apiService = ApiProvider.getInstance().create(ApiService::class.java)

    val groupListLiveData = MutableLiveData<GroupListBean>()

    fun loadGroupList(page: Int) {
        // The page number is the only entry in the request map, keyed "page".
        val map = mapOf("page" to page)
        request({
            apiService.getGroupList(map)
        }, {
            groupListLiveData.postValue(it)
        }, false)
    }

}
