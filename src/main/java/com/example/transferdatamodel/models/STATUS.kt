package com.example.transferdatamodel.models

/** Which side of a transfer an item belongs to (BaseDataModel.sharingStatus). */
enum class STATUS { Send }
