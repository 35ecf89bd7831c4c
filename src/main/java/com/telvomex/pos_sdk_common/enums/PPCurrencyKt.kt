package com.telvomex.pos_sdk_common.enums
