package cn.calnotra.networm;

public final class R
{
}
