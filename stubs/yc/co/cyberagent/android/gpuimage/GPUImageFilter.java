// Stand-in for GPUImage's base filter (GPUImage not served): a plain filter object, no GL.
package yc.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
