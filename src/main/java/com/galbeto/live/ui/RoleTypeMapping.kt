package com.galbeto.live.ui
