package com.minetor.ywai;

enum TakePhotoType {
    Photo,
    Camera,
    Result
}
