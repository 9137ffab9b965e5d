package unnamed

/** The choices of the profile's pickers (heights in cm are plain digits: the save sends them as numbers). */
object MetaCons {
    @JvmStatic
    val instance: MetaCons get() = this

    val basicHeightList: List<String> = (140..210).map { it.toString() }
    val basicAgeList: List<String> = (18..70).map { it.toString() }
    val basicEducationList = listOf("初中", "高中", "中专", "大专", "本科", "硕士", "博士")
    val basicIncomeList = listOf("3000以下", "3000-5000", "5000-8000", "8000-12000", "12000-20000", "20000以上")
    val basicWeddingList = listOf("未婚", "离异", "丧偶")
    val basicHouseList = listOf("已购房", "租房", "与父母同住")
}
