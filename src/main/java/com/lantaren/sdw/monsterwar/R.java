package com.lantaren.sdw.monsterwar;

public final class R
{

}
