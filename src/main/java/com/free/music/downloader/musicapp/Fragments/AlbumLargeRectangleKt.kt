package com.free.music.downloader.musicapp.Fragments
