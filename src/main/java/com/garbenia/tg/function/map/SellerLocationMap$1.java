package com.garbenia.tg.function.map;

import com.baidu.mapapi.map.InfoWindow;

class SellerLocationMap$1
  implements InfoWindow.OnInfoWindowClickListener
{
  final SellerLocationMap map;

  SellerLocationMap$1(SellerLocationMap paramSellerLocationMap)
  {
    this.map = paramSellerLocationMap;
  }

  @Override
  public void onInfoWindowClick()
  {
  }
}
